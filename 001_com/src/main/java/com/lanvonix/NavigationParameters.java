package com.lanvonix;

/**
 * This class contains navigation parameters that specify navigation speeds.
 */
public class NavigationParameters implements Cloneable {
  
	
	/**
	 * Default zoom step size.
	 */ 
	public static final double ZOOM_STEP_SIZE = 0.2;
	
	
	/**
	 * Default pan speed.
	 */
	public static final double PAN_STEP_SIZE = 0.25;
	
	
	/**
	 * Default mouse button zoom speed.
	 */
	public static final double MOUSE_BUTTON_ZOOM_SPEED = 0.01;
	
	
	/**
	 * Default mouse wheel zoom speed.
	 */
	public static final double MOUSE_WHEEL_ZOOM_SPEED = 0.2;

	
	/**
	 * Zoom step size.
	 */
	private double zoomStepSize;
	
	
	/**
	 * Pan speed.
	 */
	private double panStepSize;

	
	/**
	 * Mouse button zoom speed.
	 */
	private double mouseButtonZoomSpeed;
	
	
	/**
	 * Mouse wheel zoom speed.
	 */
	private double mouseWheelZoomSpeed;

	
	/**
	 * Creates a set of navigation parameters.
	 */
	public NavigationParameters() {
        // A new instance starts from the default constants and keeps them until a setter changes
        // one.
        zoomStepSize = ZOOM_STEP_SIZE;
        panStepSize = PAN_STEP_SIZE;
        mouseButtonZoomSpeed = MOUSE_BUTTON_ZOOM_SPEED;
        mouseWheelZoomSpeed = MOUSE_WHEEL_ZOOM_SPEED;
	}

	
	/**
	 * Returns a clone of this set of navigation parameters.
	 * 
	 * @return clone
	 */
	public NavigationParameters clone() {
		// All four fields are primitive doubles, so the copy from super.clone shares no state with
		// this object.
		try {
	        NavigationParameters clone = (NavigationParameters)super.clone();
	        return clone;
		} catch (CloneNotSupportedException e) {
		}
		// Reached only if super.clone throws, which Object.clone does not do for a class
		// implementing Cloneable.
		return null;
	}

	
	/**
	 * Sets the zoom step size.
	 * 
	 * @param zoomStepSize zoom step size
	 */
	public void setZoomStepSize(double zoomStepSize) {
	    // The value is not range-checked, so zero or negative step sizes are stored as given.
	    this.zoomStepSize = zoomStepSize;
	}

	
	/**
	 * Returns the zoom step size.
	 * 
	 * @return zoom step size
	 */
	public double getZoomStepSize() {
	    return zoomStepSize;
	}

	
	/**
	 * Sets the pan speed.
	 * 
	 * @param panStepSize pan speed
	 */
	public void setPanStepSize(double panStepSize) {
	    this.panStepSize = panStepSize;
	}

	
	/**
	 * Returns the pan speed.
	 * 
	 * @return pan speed
	 */
	public double getPanStepSize() {
	    return panStepSize;
	}

	
	/**
	 * Sets the mouse button zoom speed.
	 * 
	 * @param mouseButtonZoomSpeed mouse button zoom speed
	 */
	public void setMouseButtonZoomSpeed(double mouseButtonZoomSpeed) {
	    this.mouseButtonZoomSpeed = mouseButtonZoomSpeed;
	}

	
	/**
	 * Returns the mouse button zoom speed.
	 * 
	 * @return mouse button zoom speed
	 */
	public double getMouseButtonZoomSpeed() {
	    return mouseButtonZoomSpeed;
	}

	
	/**
	 * Sets the mouse wheel zoom speed.
	 * 
	 * @param mouseWheelZoomSpeed mouse wheel zoom speed
	 */
	public void setMouseWheelZoomSpeed(double mouseWheelZoomSpeed) {
	    this.mouseWheelZoomSpeed = mouseWheelZoomSpeed;
	}

	
	/**
	 * Returns the mouse wheel zoom speed.
	 * 
	 * @return mouse wheel zoom speed
	 */
	public double getMouseWheelZoomSpeed() {
	    return mouseWheelZoomSpeed;
	}


}
