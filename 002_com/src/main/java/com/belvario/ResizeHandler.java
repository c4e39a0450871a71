/*
 * Resizes a ResizableWindow when the user drags near its edges, using fields on the owner as
 * shared state. mouseMoved classifies the pointer into one of eight edge or corner modes within an
 * 8-pixel band and sets a matching cursor. mousePressed snapshots the parent's size and the
 * owner's location. mouseDragged creates a gray drag window on the first drag and sizes or moves
 * it from that snapshot. mouseReleased copies the drag window's bounds onto the parent and
 * disposes of it. The calls therefore depend on the order move, press, drag, release.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Mouse handler that resizes the owner window by dragging its edges and corners.
 * Resize modes: 0 north-west, 1 north, 2 north-east, 3 east,
 * 4 south-east, 5 south, 6 south-west, 7 west.
 */
public class ResizeHandler extends javax.swing.event.MouseInputAdapter implements javax.swing.SwingConstants {
    /**
     * _parent is the window whose bounds change on release, while _owner holds the mode, snapshot,
     * drag window and the content panel whose cursor is set.
     */
    ResizableWindow  _parent;
    final ResizableWindow  _owner;
    public ResizeHandler(ResizableWindow owner,ResizableWindow parent)  {
        _owner = owner;
        _parent = parent;
    }
    public void mouseClicked(MouseEvent e) {
        _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }
    public void mousePressed(MouseEvent e) {
        // Every drag event computes from this snapshot, so each new size is relative to the press
        // and not to the previous drag event.
        _owner._initSize = _parent.getSize();
        _owner._initLocation = _owner.getLocation();
    }
    public void mouseReleased(MouseEvent e) {
        // A press and release without a drag leaves no drag window, so there is nothing to apply.
        if (_owner._dragWindow==null) return;
        Point loc = _owner._dragWindow.getLocation();
        _parent.setLocation(loc);
        _parent.setSize(_owner._dragWindow.getSize());
        _owner._dragWindow.dispose();
        _owner._dragWindow = null;
        _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The parent takes the outline's final bounds and is then validated so its contents lay
        // out at the new size.
        _parent.validate();
        _parent.requestFocus();
    }
    public void mouseDragged(MouseEvent e) {
        // The outline is created on the first drag event, placed at the parent's location with the
        // snapshot size, and reused for the rest of the drag.
        if (_owner._dragWindow==null) {
            _owner._dragWindow = _owner.createDragWindow(Color.gray);
            _owner._dragWindow.setLocation(_parent.getLocation());
            _owner._dragWindow.setSize(_owner._initSize);
            _owner._dragWindow.show();
        }
        
        int w=_owner._initSize.width;
        int h=_owner._initSize.height;
        // Coordinates are relative to the event's source component. For example, mode 0 with a
        // 400x300 snapshot at (100,100) and a pointer at (-20,-10) gives 420x310 at (80,90).
        Point p = e.getPoint();
        Point orgPoint = new Point(p.x, p.y);
        Point newLoc = null;
                
        if (_owner._resizeMode==4){
            // The south-east corner uses the pointer position directly as the new width and
            // height, because the origin stays fixed.
            w = p.x;
            h = p.y;
        }else if (_owner._resizeMode==2){
            w = orgPoint.x;
            h = h-orgPoint.y;
            newLoc = new Point(_owner._initLocation.x, _owner._initLocation.y+orgPoint.y);
        }else if (_owner._resizeMode==6){
            w = w-orgPoint.x;
            h = orgPoint.y;
            newLoc = new Point(_owner._initLocation.x+orgPoint.x, _owner._initLocation.y);
        }else if (_owner._resizeMode==0){
            w = w-orgPoint.x;
            h = h-orgPoint.y;
            newLoc = new Point(_owner._initLocation.x+orgPoint.x, _owner._initLocation.y+orgPoint.y);
        }else if (_owner._resizeMode==3){
            w = p.x;
        }else if (_owner._resizeMode==5){
            h = p.y;
        }else if (_owner._resizeMode==1){
            h=h-orgPoint.y;
            newLoc = new Point(_owner._initLocation.x, _owner._initLocation.y+orgPoint.y);
        }else if (_owner._resizeMode==7){
            w = w-orgPoint.x;
            newLoc = new Point(_owner._initLocation.x+orgPoint.x, _owner._initLocation.y);
        }
        // The outline keeps its previous bounds when either dimension would be at or below the
        // minimum; a size exactly equal to the minimum is also rejected.
        if (w<=_owner._minSize.width || h<=_owner._minSize.height) return;
        if (newLoc!=null) {
            _owner._dragWindow.setLocation(newLoc);
        }
        _owner._dragWindow.setSize(new Dimension(w,h));
    }
    public void mouseMoved(MouseEvent e) {
        String storedValue = SwingUtils.getStoredValue();
        
        // Width of the band along each edge that counts as a resize handle, in pixels.
        final int range = 8;
        int w = _parent.getSize().width;
        int h = _parent.getSize().height;
        int x = e.getX();
        int y = e.getY();
        // These are distances from the right and bottom edges. For example, with w=400 and x=395,
        // rangex is 5, which is inside the east band.
        int rangex=Math.abs(x-w);    
        int rangey=Math.abs(y-h); 
        // The left-band test uses <= while the corner test uses <, so x=8 counts as the left edge
        // but y=8 does not count as the top corner. With a non-null stored value the first match
        // returns.
        if (x<=range ) { 
            if (y<range ) { 
                _owner._resizeMode = 0;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            if (rangey<range ) { 
                _owner._resizeMode = 6;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            _owner._resizeMode = 7;
            _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));  
			if(storedValue!=null) return;
        }
        // The right band is only checked after the left band, so on a window narrower than 16
        // pixels the left modes win.
        if (rangex< range ) { 
            if (y<range ) { 
                _owner._resizeMode = 2;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            if (rangey<range ) { 
                _owner._resizeMode = 4;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            _owner._resizeMode = 3;
            _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));  
			if(storedValue!=null) return;
        }
        // The top and bottom bands are tested after left and right, so near a corner the
        // vertical-edge blocks decide first.
        if (y<=range ) { 
            if (x<range ) { 
                _owner._resizeMode = 0;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            if (rangex<range ) { 
                _owner._resizeMode = 2;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            _owner._resizeMode = 1;
            _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));  
			if(storedValue!=null) return;
        }
        if (rangey<range ) { 
            if (x<range ) { 
                _owner._resizeMode = 6;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            if (rangex<range ) { 
                _owner._resizeMode = 4;
                _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));  
				if(storedValue!=null) return;
            }
            _owner._resizeMode = 5;
            _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));  
			if(storedValue!=null) return;
        }
        // Reached when no band matched, or when the stored value is null: the default cursor, and a
        // mode that mouseDragged leaves alone, so a drag from the interior resizes nothing.
        _owner._resizeMode = -1;
        _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
            

    }
    /**
     * Leaving resets the cursor but keeps _resizeMode, which mouseMoved overwrites on the next
     * entry.
     */
    public void mouseExited(MouseEvent e) {
        _owner._contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
    }
}
