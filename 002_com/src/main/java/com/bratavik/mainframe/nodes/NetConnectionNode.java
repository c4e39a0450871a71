/*
 * Presents one network connection as a leaf node whose property sheet shows and edits how its
 * graph edge looks, which interfaces it joins, its bandwidth and any extra properties it carries.
 * Each appearance property reads the connection's attribute map through NetworkGraphConstants. To
 * write, it builds a nested map keyed by the connection and passes it to the current JGraph's
 * layout cache, so an edit is dropped when no graph is open. Bandwidth is set directly on the
 * connection instead. Whether properties are writable is decided by FunctionManager at each call.
 * A property change event rebuilds the tooltip and recolours the edge from its alarm state.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.OtherPropertiesSupport;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.nodes.editors.ConnectionArrowEditor;
import com.bratavik.mainframe.nodes.editors.LineSourceProperty;
import com.bratavik.mainframe.nodes.editors.LineTargetProperty;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jgraph.JGraph;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.nodes.Sheet.Set;
import org.openide.util.NbBundle;

/**
 * Leaf node for one connection; as a PropertyChangeListener it refreshes its tooltip and edge
 * colour whenever it receives an event.
 */
public class NetConnectionNode extends AbstractNode implements PropertyChangeListener{
	/**
	 * The connection that every inner property reads and writes; it is set only in the
	 * constructor.
	 */
	NetworkConnection _conn;

	public NetConnectionNode(NetworkConnection conn) {
		// Children.LEAF gives the node no child nodes.
		super(Children.LEAF);
		_conn = conn;
		setIconBase(SwingUtil.getImageAbsoluteFileName("link"));//$NON-NLS-1$
		// NAME is a static final initialised when the class loads, so it already holds the
		// localized label when any constructor runs.
		setName(NAME);
		setDisplayName(NAME);
		// The tooltip is built once here and changes later only through propertyChange.
		setShortDescription(buildToolTip());
	}
	
	public NetworkConnection getConnection() {
		return _conn;
	}

	/**
	 * Replaces the cached sheet with a fresh one, so the Customer test that decides whether the
	 * interface pickers appear is checked again.
	 */
	public void updateSheet() {
		setSheet(createSheet());
	}
	
	/**
	 * Returns HTML: the alarm controller's tooltip for this connection, followed by a paragraph
	 * holding the localized description in italics.
	 */
	private String buildToolTip() {
		StringBuffer sb = new StringBuffer();
		sb.append(AlarmViewController.INSTANCE.getConnectionToolTip(_conn));
		sb.append("<p><i>").append(getLocalizedString("description_line")).append("</i>");//$NON-NLS-1$//$NON-NLS-2$
		return sb.toString();
	}

	/**
	 * Builds three sets: edge appearance, interfaces with bandwidth, and extra properties. The
	 * second and third sets are added even when they hold little or nothing.
	 */
	protected Sheet createSheet() {
		Sheet sheet = super.createSheet();
		Set set = new Set();
		set.setName(getLocalizedString("edgenode_name"));//$NON-NLS-1$
		set.setDisplayName(getLocalizedString("edgenode_displayname"));//$NON-NLS-1$
		set.setShortDescription(getLocalizedString("edgenode_shortdescription"));//$NON-NLS-1$
		set.put(new LineStyle(getLocalizedString("edgenode_style")));//$NON-NLS-1$
		set.put(new LineWidth(getLocalizedString("edgenode_width")));//$NON-NLS-1$
		set.put(new LineBegin(getLocalizedString("edgenode_begin")));//$NON-NLS-1$
		set.put(new LineBeginSize(getLocalizedString("edgenode_beginsize")));//$NON-NLS-1$
		set.put(new LineBeginFill(getLocalizedString("edgenode_beginfill")));//$NON-NLS-1$
		set.put(new LineEnd(getLocalizedString("edgenode_end")));//$NON-NLS-1$
		set.put(new LineEndSize(getLocalizedString("edgenode_endsize")));//$NON-NLS-1$
		set.put(new LineEndFill(getLocalizedString("edgenode_endfill")));//$NON-NLS-1$
		sheet.put(set);
		Set set2 = new Set();
		set2.setName(ICommonBundle.INTERFACES);
		set2.setDisplayName(ICommonBundle.INTERFACES);
		set2.setShortDescription(ICommonBundle.INTERFACES);
		NetworkInterface n1 = _conn.getNetworkInterface1();
		NetworkInterface n2 = _conn.getNetworkInterface2();
		// The interface pickers appear only if neither end is hosted on a Customer, and a null
		// interface counts as not a Customer. Example: n1 is null and n2's host is a Customer, so
		// the second clause is false and only the bandwidth row is shown.
		if ((n1 == null  || !(n1.getHostNode() instanceof Customer))
				&& (n2 == null || !(n2.getHostNode() instanceof Customer))) {
			set2.put(new LineSourceProperty(getLocalizedString("edgenode_sinterface"), _conn));//$NON-NLS-1$
			set2.put(new LineTargetProperty(getLocalizedString("edgenode_tinterface"), _conn));//$NON-NLS-1$
		}
		set2.put(new BandwidthProperty(ICommonBundle.BANDWIDTH));
		sheet.put(set2);
		Set set3 = new Set();
		set3.setName(ICommonBundle.PROPERTTIES);
		set3.setDisplayName(ICommonBundle.PROPERTTIES);
		set3.setShortDescription(ICommonBundle.PROPERTTIES);
		// Extra properties come only from connections that implement OtherPropertiesSupport; a
		// null list leaves the set empty.
		if (_conn instanceof OtherPropertiesSupport) {
			List list = OtherProperty.getOtherProperties((OtherPropertiesSupport)_conn);
			if (list != null) {
				Iterator iter = list.iterator();
				while(iter.hasNext()) {
					OtherProperty node = (OtherProperty) iter.next();
					set3.put(node);
				}
			}
		}
		sheet.put(set3);
		return sheet;		
	}


	/**
	 * Shared by every canWrite below. It queries FunctionManager on each call instead of caching,
	 * so a change to edit permission shows up without rebuilding the sheet.
	 */
	final boolean isEditEnabled() {
		return FunctionManager.getInstance().isEditGraphEnabled();
	}	
	
	/**
	 * Read-only line style taken from the connection's attributes; it has no setter.
	 */
	private class LineStyle extends PropertySupport.ReadOnly {
		public LineStyle(String name ) {
			super(name, Integer.class, name , name );
		}

		public Object getValue() {
			return NetworkGraphConstants.getLineStyle(_conn.getAttributes());
		}

		/**
		 * Any exception, including a null value, is shown as an empty string.
		 */
		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}
	}

	private class BandwidthProperty extends PropertySupport.ReadWrite {
		public BandwidthProperty(String name ) {
			super(name, String.class, name, name );
		}

		/**
		 * Zero or negative bandwidth shows as "N/A"; 100 shows as "100Mbps".
		 */
		public Object getValue() {
			long bw = _conn.getBandwidth();
			return bw <= 0 ? "N/A" : _conn.getBandwidth() + "Mbps";//$NON-NLS-1$//$NON-NLS-2$
		}

		/**
		 * The value must be a String. A trailing "Mbps" is removed before parsing, so "100Mbps"
		 * becomes 100. Text such as "N/A" fails to parse and is ignored, which leaves the
		 * bandwidth unchanged and skips saveChanged. "-5" parses and is stored, and then displays
		 * as "N/A".
		 */
		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			String text = (String)value;
			if (text.endsWith("Mbps"))//$NON-NLS-1$
				text = text.substring(0, text.indexOf("Mbps"));//$NON-NLS-1$
			try {
				// Unlike the appearance properties, bandwidth is written straight to the
				// connection object rather than through a layout cache edit.
				_conn.setBandwidth(Long.parseLong(text));
				ConsoleComponent.getInstance().getCurrentGraph().saveChanged();
			} catch (NumberFormatException e) {
				// input that is not a number is ignored
			}
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		//Override the getPropertyEditor method if it is needed
		public PropertyEditor getPropertyEditor() {
			// The editor is created on the first call and reused by this property instance;
			// turning off the custom editor leaves only inline text editing.
			if (_edit == null) {
				_edit = new PropertyEditorSupport() {
					public boolean supportsCustomEditor() {
						return false;
					}
				};
			}
			return _edit;
		}        

		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}    
		PropertyEditor _edit;
	}

	private class LineWidth extends PropertySupport.ReadWrite {
		public LineWidth(String name ) {
			super(name, Float.class, name , name );
		}

		/**
		 * Wrapped in a Float to match the Float.class type given to the constructor.
		 */
		public Object getValue() throws IllegalAccessException, InvocationTargetException {
			return new Float(NetworkGraphConstants.getLineWidth(_conn.getAttributes()));
		}

		/**
		 * Values that are not Floats are ignored. Otherwise the value is stored under "linewidth"
		 * in a map keyed by the connection and applied as a layout cache edit, and it is lost if
		 * no current graph exists.
		 */
		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			if (value == null || !(value instanceof Float))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("linewidth", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		//Override the getPropertyEditor method if it is needed
		public PropertyEditor getPropertyEditor() {
			return new PropertyEditorSupport() {
				public void setAsText( String text ) {
					// Only exact text from "1.0" to "20.0" is accepted; "2" or "2.5" matches no
					// entry, so the value stays as it was.
					for (int i = 1; i <= 20; i++) {
						if (text.equals(i + ".0")) { //$NON-NLS-1$
							setValue(new Float(i));
							break;
						}
					}
				}

				// A value outside the listed widths, or null, is shown as "2.0". For example, a
				// stored width of 2.5 displays as "2.0" while the attribute itself stays 2.5.
				public String getAsText() {
					Object value = getValue();
					for (int i = 1; i <= 20; i++) {
						if (value != null && value.toString().equals(i + ".0")) {  //$NON-NLS-1$
							return value.toString();
						}
					}          
					return "2.0"; //$NON-NLS-1$
				}

				public String[] getTags() {
					// Twenty tags stored at index i-1, so t[0] is "1.0" and t[19] is "20.0".
					String[] t = new String[20];  
					for(int i=1;i<=20;i++)
					{
						t[i-1] = i + ".0"; //$NON-NLS-1$
					}
					return t;
				}
			};
		}

		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}    
	}  

	/**
	 * Size of the arrow at the start of the line, chosen from the integers 5 to 30 and written
	 * under "beginSize".
	 */
	private class LineBeginSize extends PropertySupport.ReadWrite {
		public LineBeginSize(String name ) {
			super(name, Integer.class, name , name );
		}

		public Object getValue() throws IllegalAccessException, InvocationTargetException {
			return NetworkGraphConstants.getBeginSize(_conn.getAttributes());
		}

		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			if (value == null || !(value instanceof Integer))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("beginSize", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		//Override the getPropertyEditor method if it is needed
		public PropertyEditor getPropertyEditor() {
			return new PropertyEditorSupport() {
				public void setAsText( String text ) {
					// Accepts only "5" to "30"; "4" or "31" is ignored.
					for (int i = 5; i <= 30; i++) {
						if (text.equals(i + "")) { //$NON-NLS-1$
							setValue(new Integer(i));
							break;
						}
					}
				}

				public String getAsText() {
					Object value = getValue();
					for (int i = 5; i <= 30; i++) {
						if (value != null && value.toString().equals(i + "")) { //$NON-NLS-1$ //$NON-NLS-1$
							return value.toString();
						}
					}          
					// Null or any value outside 5 to 30, such as 40, is displayed as "10".
					return "10"; //$NON-NLS-1$
				}

				public String[] getTags() {
					// 26 slots because 30 - 5 + 1 = 26, so t[0] is "5" and t[25] is "30".
					String[] t = new String[26];  
					for(int i=5;i<=30;i++)
					{
						t[i-5] = i + ""; //$NON-NLS-1$
					}
					return t;
				}
			};
		}

		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}    
	}  


	/**
	 * Whether the end arrow is filled; it has no custom editor, so the sheet's default editor for
	 * its type is used.
	 */
	private class LineEndFill extends PropertySupport.ReadWrite {
		public LineEndFill(String name ) {
			// The property type is the primitive boolean, but setValue accepts only a Boolean
			// wrapper and ignores anything else.
			super(name, boolean.class, name , name );
		}

		public Object getValue() throws IllegalAccessException, InvocationTargetException {
			return NetworkGraphConstants.isEndFill(_conn.getAttributes());
		}

		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			if (value == null || !(value instanceof Boolean))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("endFill", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}    
	}  


	/**
	 * Size of the end arrow, with the same 5 to 30 choices and "10" fallback as LineBeginSize,
	 * written under "endSize".
	 */
	private class LineEndSize extends PropertySupport.ReadWrite {
		public LineEndSize(String name ) {
			super(name, Integer.class, name , name );
		}

		public Object getValue() throws IllegalAccessException, InvocationTargetException {
			return NetworkGraphConstants.getEndSize(_conn.getAttributes());
		}

		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			if (value == null || !(value instanceof Integer))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("endSize", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		//Override the getPropertyEditor method if it is needed
		public PropertyEditor getPropertyEditor() {
			return new PropertyEditorSupport() {
				public void setAsText( String text ) {
					for (int i = 5; i <= 30; i++) {
						if (text.equals(i + "")) { //$NON-NLS-1$
							setValue(new Integer(i));
							break;
						}
					}
				}

				public String getAsText() {
					Object value = getValue();
					for (int i = 5; i <= 30; i++) {
						if (value != null && value.toString().equals(i + "")) { //$NON-NLS-1$
							return value.toString();
						}
					}          
					return "10"; //$NON-NLS-1$
				}

				public String[] getTags() {
					String[] t = new String[26];  
					for(int i=5;i<=30;i++)
					{
						t[i-5] = i + ""; //$NON-NLS-1$
					}
					return t;
				}
			};
		}

		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}    
	}

	/**
	 * Arrow style at the start of the line, edited through ConnectionArrowEditor and written under
	 * "lineBegin".
	 */
	private class LineBegin extends PropertySupport.ReadWrite {
		public LineBegin(String name ) {
			super(name, Integer.class, name , name );
		}

		public Object getValue() {
			return new Integer(NetworkGraphConstants.getLineBegin(_conn.getAttributes()));
		}

		public void setValue(Object value) {
			if (value == null || !(value instanceof Integer))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("lineBegin", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		public PropertyEditor getPropertyEditor() {
			// The cast requires getValue to return an Integer, which it always does here because
			// it wraps the int from NetworkGraphConstants.
			return new ConnectionArrowEditor((Integer)getValue());
		}        

		public String toString() {
			// Calls getValue twice, and each call reads the attributes again.
			return getValue() != null ? getValue().toString() : "";//$NON-NLS-1$
		}    
	}
	
	/**
	 * Arrow style at the end of the line, written under "lineEnd" in the same way as LineBegin.
	 */
	private class LineEnd extends PropertySupport.ReadWrite {
		public LineEnd(String name ) {
			super(name, Integer.class, name , name );
		}

		public Object getValue() {
			return NetworkGraphConstants.getLineEnd(_conn.getAttributes());
		}

		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			if (value == null || !(value instanceof Integer))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("lineEnd", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		public PropertyEditor getPropertyEditor() {
			// The cast assumes NetworkGraphConstants.getLineEnd yields an Integer or null.
			return new ConnectionArrowEditor((Integer)getValue());
		}        

		public String toString() {
			return getValue() != null ? getValue().toString() : "";//$NON-NLS-1$
		}    
	}
	
	/**
	 * Whether the start arrow is filled, written under "beginFill"; it takes Boolean values only.
	 */
	private class LineBeginFill extends PropertySupport.ReadWrite {
		public LineBeginFill(String name ) {
			super(name, boolean.class, name , name );
		}

		public Object getValue() throws IllegalAccessException, InvocationTargetException {
			return NetworkGraphConstants.isBeginFill(_conn.getAttributes());
		}

		public void setValue(Object value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			if (value == null || !(value instanceof Boolean))
				return;
			Map nested = new Hashtable();
			Map attributes = new Hashtable();
			nested.put("beginFill", value);//$NON-NLS-1$
			attributes.put(_conn, nested);
			JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
			if (graph != null)
				graph.getGraphLayoutCache().edit(attributes);
		}

		public boolean canWrite() {
			return isEditEnabled();
		}

		public String toString() {
			try {
				return getValue().toString();
			} catch (Exception e) {
				return "";//$NON-NLS-1$
			}
		}    

	}

	/**
	 * Looks up the key in the NbBundle resources for this class's package. It is static so the
	 * NAME initialiser can call it.
	 */
	private static String getLocalizedString(String key) {
		return NbBundle.getMessage(NetConnectionNode.class, key);
	}

	/**
	 * Computed once when the class loads and used as both the name and the display name of every
	 * node.
	 */
	public static final String NAME = getLocalizedString("edgenode_link");//$NON-NLS-1$

	/**
	 * The event's contents are not read; any event rebuilds the tooltip and recolours the edge.
	 */
	public void propertyChange(PropertyChangeEvent arg0) {
		setShortDescription(buildToolTip());
		refreshWarningColor();
	}
	
	/**
	 * Colours the edge with the alarm controller's warning colour, or blue when there is none. The
	 * change is applied to this one cell with editCell rather than edit.
	 */
	private void refreshWarningColor() {
		Map nested = new Hashtable();
		Color color = AlarmViewController.INSTANCE.getWarningColor(_conn);
		if (color == null)
			color = Color.blue;
		NetworkGraphConstants.setLineColor(nested, color);
		JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
		if (graph != null) {
			// The cast requires the current graph's model to be a NetworkGraphModel.
			NetworkGraphModel model = (NetworkGraphModel) graph.getModel();
			// The ignore flag is set just before editCell and cleared just after it, so this
			// recolour happens while the flag is on. The property edits above go through edit()
			// with the flag off.
			model.setIgnoreChanges(true);
			graph.getGraphLayoutCache().editCell(_conn, nested);
			model.setIgnoreChanges(false);					
		}
	}	
}
