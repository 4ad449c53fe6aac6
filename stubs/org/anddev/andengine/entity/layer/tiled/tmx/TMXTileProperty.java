// Stand-in for the AndEngine GLES1 engine: a TMX type named only as a parameter type.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTileProperty {
}
