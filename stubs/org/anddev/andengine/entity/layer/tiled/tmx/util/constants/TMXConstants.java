// Stand-in for the AndEngine GLES1 engine: the TMX constants (no caller reads one).
package org.anddev.andengine.entity.layer.tiled.tmx.util.constants;

public interface TMXConstants {
}
