// Stand-in for the AndEngine GLES1 engine: the camera fills the view.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
