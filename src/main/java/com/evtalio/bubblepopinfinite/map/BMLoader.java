package com.evtalio.bubblepopinfinite.map;

import android.content.Context;

import com.ezjoynetwork.appext.util.ZipTexCompressor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Turns a compressed map asset into a BubbleMap by decompressing it and feeding the XML to a fresh
 * BMParser.
 */
public class BMLoader {
    // ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Constructors
    // ===========================================================

    // ===========================================================
    // Getter&Setter
    // ===========================================================

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    /**
     * Loads a {@link BubbleMap} from a compressed asset.
     *
     * @param pAssetPath
     * @return the loaded {@link BubbleMap}.
     * @throws org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException
     */
    public BubbleMap load(final Context pContext, final String pAssetPath)
            throws TMXLoadException {
        // The asset is stored compressed, so it must be unwrapped before the XML parser can
        // read it. Both streams are closed however the load ends.
        try (final InputStream assetInputStream = pContext.getAssets().open(pAssetPath);
                final InputStream inputStream = ZipTexCompressor.getDecompressedStream(assetInputStream)) {

            /* Create SAXParser. */
            final SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            final SAXParser sp = spf.newSAXParser();

            /* Get the XMLReader of the SAXParser we created. */
            final XMLReader xr = sp.getXMLReader();
            // A new parser for each call, so no flags, buffered text or map state carry over
            // between loads.
            final BMParser tmxParser = new BMParser();

            /* Create a new ContentHandler and apply it to the XML-Reader */
            xr.setContentHandler(tmxParser);

            /* Finally, load the file to parse. */
            xr.parse(new InputSource(new BufferedInputStream(inputStream)));

            // Returns null if the XML had no map element, because the map is only created on that
            // start tag.
            return tmxParser.getMap();
        } catch (final SAXException e) {
            // Anything BMParser throws as a SAXException, including its tag and property format
            // checks, reaches the caller as TMXLoadException.
            throw new TMXLoadException(e);
        } catch (final ParserConfigurationException pe) {
        } catch (final IOException ioe) {
            throw new TMXLoadException(ioe);
        }
        return null;
    }

    public interface ITMXTilePropertiesListener {
        public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties);
    }
    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
