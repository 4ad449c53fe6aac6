/*
 * Streams a tiled-map XML document through SAX callbacks and builds one BubbleMap from it. The map
 * tag creates the BubbleMap from its height and width, and property tags inside the map copy level
 * settings such as spawn probabilities and speed onto it. The data tag of the layer named
 * "bubbles" is decoded into tile IDs that fill the map's grid. Boolean flags mark which element
 * the parser is inside, and text accumulates in a shared buffer that every end tag clears; getMap
 * returns the result once the parse ends. Any tag outside the known set aborts the parse with
 * TMXParseException.
 */
package com.evtalio.bubblepopinfinite.map;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.anddev.andengine.entity.layer.tiled.tmx.util.constants.TMXConstants;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXParseException;
import org.anddev.andengine.util.Base64InputStream;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.anddev.andengine.util.StreamUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BMParser extends DefaultHandler implements TMXConstants{
    // ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Fields
    // ===========================================================
    private BubbleMap mMap;

    /**
     * Set from each data start tag, null when the attribute is absent; both must be non-null for
     * the bubble layer to be decoded.
     */
    private String  mDataCompression;
    private String  mDataEncoding;

    /**
     * mInMap gates property handling, and mInLayer marks that the current layer is the bubble
     * layer; each is set at its start tag and cleared at its end tag.
     */
    private boolean mInMap;
    private boolean mInLayer;
    private boolean mInProperties;
    private boolean mInProperty;
    private boolean mInImage;

    /**
     * Collects all text reported since the last end tag, which for a data tag includes the
     * whitespace before it. endElement therefore trims it before decoding, and it empties the
     * buffer at every end tag.
     */
    private final StringBuilder mStringBuilder   = new StringBuilder();
    // ===========================================================
    // Constructors
    // ===========================================================

    // ===========================================================
    // Getter&Setter
    // ===========================================================
    public BubbleMap getMap() {
        return mMap;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
        // The map tag must carry integer height and width attributes, or SAXUtils throws; height
        // becomes the row count and width the column count.
        if(pLocalName.equals("map")) {
            this.mInMap = true;
            final int rowCount = SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
            final int colCount = SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
            this.mMap = new BubbleMap(rowCount, colCount);
        } else if(pLocalName.equals("tileset") || pLocalName.equals("image") || pLocalName.equals("tile")) {
            // Tileset, image and tile tags are accepted but ignored.
            return;
        } else if(pLocalName.equals("properties")) {
            this.mInProperties = true;
        }else if (this.mInProperties && pLocalName.equals("property")) {
            this.mInProperty = true;
            if (this.mInMap) {
                // try to set ability probability property
                String propertyName = pAttributes.getValue("", "name");
                // Expects six comma-separated ints in the order trap, mine, block, empty, coin,
                // null; for example "10,5,5,30,20,30" sets trap to 10 and the null probability to
                // 30. A different count aborts the parse, and a non-numeric part throws
                // NumberFormatException.
                if (propertyName.equals(BubbleMap.TAG_OTHER_PROBABILITY)) {
                    String propertyValue = pAttributes.getValue("", "value");
                    String[] propertyValues = propertyValue.split(",");
                    if (propertyValues.length != 6) {
                        throw new TMXParseException("Unexpected property format!");
                    }
                    int probabilityTrap = Integer.parseInt(propertyValues[0]);
                    int probabilityMine = Integer.parseInt(propertyValues[1]);
                    int probabilityBlock = Integer.parseInt(propertyValues[2]);
                    int probabilityEmpty = Integer.parseInt(propertyValues[3]);
                    int probabilityCoin = Integer.parseInt(propertyValues[4]);
                    int probabilityNull = Integer.parseInt(propertyValues[5]);
                    this.mMap.setProbabilityTrap(probabilityTrap);
                    this.mMap.setProbabilityMine(probabilityMine);
                    this.mMap.setProbabilityBlock(probabilityBlock);
                    this.mMap.setProbabilityEmpty(probabilityEmpty);
                    this.mMap.setProbabilityCoin(probabilityCoin);
                    this.mMap.setProbabilityNull(probabilityNull);
                } else if (propertyName.equals(BubbleMap.TAG_INK_PROBABILITY)) {
                    String propertyValue = pAttributes.getValue("", "value");
                    int probabilityInk = Integer.parseInt(propertyValue);
                    this.mMap.setProbabilityInk(probabilityInk);
                } else if (propertyName.equals(BubbleMap.TAG_FILL_PROBABILITY)) {
                    String propertyValue = pAttributes.getValue("", "value");
                    int probabilityFill = Integer.parseInt(propertyValue);
                    this.mMap.setProbabilityFill(probabilityFill);
                } else if (propertyName.equals(BubbleMap.TAG_SHOT_PROBABILITY)) {
                    String propertyValue = pAttributes.getValue("", "value");
                    String[] propertyValues = propertyValue.split(",");
                    if (propertyValues.length != 3) {
                        throw new TMXParseException("Unexpected property format!");
                    }
                    int probabilityRainbow = Integer.parseInt(propertyValues[0]);
                    int probabilityBomb = Integer.parseInt(propertyValues[1]);
                    int probabilitySteelBall = Integer.parseInt(propertyValues[2]);
                    this.mMap.setProbabilityRainbow(probabilityRainbow);
                    this.mMap.setProbabilityBomb(probabilityBomb);
                    this.mMap.setProbabilitySteelBall(probabilitySteelBall);
                } else if (propertyName.equals(BubbleMap.TAG_COLOR_PROBABILITY)) {
                    String propertyValue = pAttributes.getValue("", "value");
                    String[] propertyValues = propertyValue.split(",");
                    if (propertyValues.length != 5) {
                        throw new TMXParseException("Unexpected property format!");
                    }
                    int probabilityRed = Integer.parseInt(propertyValues[0]);
                    int probabilityBlue = Integer.parseInt(propertyValues[1]);
                    int probabilityYellow = Integer.parseInt(propertyValues[2]);
                    int probabilityGreen = Integer.parseInt(propertyValues[3]);
                    int probabilityPurple = Integer.parseInt(propertyValues[4]);
                    this.mMap.setProbabilityRed(probabilityRed);
                    this.mMap.setProbabilityBlue(probabilityBlue);
                    this.mMap.setProbabilityYellow(probabilityYellow);
                    this.mMap.setProbabilityGreen(probabilityGreen);
                    this.mMap.setProbabilityPurple(probabilityPurple);
                } else if (propertyName.equals(BubbleMap.TAG_SPEED)) {
                    String propertyValue = pAttributes.getValue("", "value");
                    float speed = Float.parseFloat(propertyValue);
                    this.mMap.setSpeed(speed);
                }
            }
        } else if (pLocalName.equals("layer")) {
            String layerName = pAttributes.getValue("", "name");
            // Only the layer named by TAG_BUBBLE_LAYER is marked; other layers are parsed, but
            // their data is skipped.
            if (layerName.equals(BubbleMap.TAG_BUBBLE_LAYER)) {
                this.mInLayer = true;
            }
        } else if (pLocalName.equals("data")) {
            this.mDataEncoding = pAttributes.getValue("", "encoding");
            this.mDataCompression = pAttributes.getValue("", "compression");
        } else if (pLocalName.equals("objectgroup") || pLocalName.equals("object")) {
            return;
        } else {
            // Any tag not listed above stops the whole parse.
            throw new TMXParseException("Unexpected start tag: '" + pLocalName + "'.");
        }
    }

    @Override
    public void characters(final char[] pCharacters, final int pStart, final int pLength) throws SAXException {
        this.mStringBuilder.append(pCharacters, pStart, pLength);
    }

    @Override
    public void endElement (final String pUri, final String pLocalName, final String pQualifiedName) throws SAXException{
        if(pLocalName.equals("map")) {
            this.mInMap = false;
        } else if(pLocalName.equals("tileset") || pLocalName.equals("image") || pLocalName.equals("tile")) {
        } else if(pLocalName.equals("properties")) {
            this.mInProperties = false;
        } else if(pLocalName.equals("property")) {
            this.mInProperty = false;
        } else if(pLocalName.equals("layer")) {
            this.mInLayer = false;
        } else if(pLocalName.equals("data")) {
            if (this.mInLayer) {
                // only parse bubble information
                final boolean binarySaved = this.mDataCompression != null && this.mDataEncoding != null;
                if (binarySaved) {
                    try {
                        // An IOException from decoding is only logged. An
                        // IllegalArgumentException, from a short stream or an unsupported
                        // compression, propagates out of endElement and ends the parse.
                        this.loadLayerDataFromDataString(this.mStringBuilder.toString().trim(),
                                this.mDataEncoding, this.mDataCompression);
                    } catch (final IOException e) {
                        Debug.e(e);
                    }
                    this.mDataCompression = null;
                    this.mDataEncoding = null;
                }
            }
        } else if (pLocalName.equals("objectgroup") || pLocalName.equals("object")) {
        } else {
            throw new TMXParseException("Unexpected end tag: '" + pLocalName + "'.");
        }
        // Cleared after every end tag so the next element's text starts fresh.
        this.mStringBuilder.setLength(0);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    void loadLayerDataFromDataString(final String pDataString, final String pDataEncoding, final String pDataCompression) throws IOException, IllegalArgumentException {
        // Wraps the text in decoding streams in this order: UTF-8 bytes, then base64 decoding if
        // the encoding is base64, then gzip decompression. Any compression other than gzip throws
        // IllegalArgumentException. It then reads one four-byte ID per map cell.
        DataInputStream dataIn = null;

        try {
            InputStream in = new ByteArrayInputStream(pDataString.getBytes("UTF-8"));

            if(pDataEncoding != null && pDataEncoding.equals("base64")) {
                in = new Base64InputStream(in, 0);
            }

            if(pDataCompression != null) {
                if(pDataCompression.equals("gzip")) {
                    in = new GZIPInputStream(in);
                } else {
                    throw new IllegalArgumentException("Supplied compression '" + pDataCompression + "' is not supported yet.");
                }
            }

            dataIn = new DataInputStream(in);
            // Reads exactly as many IDs as the map has cells (rows times columns) and stops early
            // only by exception; extra bytes in the stream are ignored.
            while(mMap.hasNextBubbleToAdd()) {
                final int id = this.readGlobalTileID(dataIn);
                this.mMap.addBubble(id);
            }
        } finally {
            // Closing the outermost stream also closes the streams it wraps.
            StreamUtils.closeStream(dataIn);
        }
    }

    /**
     * Each tile ID is four bytes in little-endian order.
     */
    private int readGlobalTileID(final DataInputStream pDataIn) throws IOException {
        final int ID_1 = pDataIn.read();
        final int ID_2 = pDataIn.read();
        final int ID_3 = pDataIn.read();
        final int ID_4 = pDataIn.read();
        // read() returns -1 at end of stream, so a stream that runs out partway through an ID
        // throws here.
        if(ID_1 < 0 || ID_2 < 0 || ID_3 < 0 || ID_4 < 0) {
            throw new IllegalArgumentException("Couldn't read global Tile ID.");
        } else {
            // The first byte is the lowest: bytes 5, 1, 0, 0 give 5 | 1 << 8 = 261.
            return ID_2 << 8 | ID_1 | ID_4 << 24 | ID_3 << 16;
        }
    }
    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
