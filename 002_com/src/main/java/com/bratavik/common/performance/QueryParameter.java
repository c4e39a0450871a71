/*
 * Holds an ordered list of query parameter values that round-trips through one delimited string.
 * toText joins the values, writing a marker for null or empty ones and ending each value with the
 * separator; fromText splits such a string back, filling both list and parameterList with strings.
 * The nested Gson serializer and deserializer wrap that string with the concrete class name, so a
 * subclass is rebuilt as itself.
 */
package com.bratavik.common.performance;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QueryParameter implements Serializable{
	public static final int SELECTED = 0;
	public static final int UNSELECTED = 1;
	
	public static final int LINE_CONTAINS = 2;
	
	public static final int JSON = 3;
	public static final int HTML = 4;
	/**
	 * split treats this as a regular expression; its characters hold no metacharacters, so it
	 * matches literally. BLANK, by contrast, is only compared with equals.
	 */
	protected static final String SEPARATOR1 = "AbCd;";
	protected static final String BLANK = "aB.d";
    /**
     * add, addAll and clear change only list; parameterList is filled only by fromText, so the two
     * can differ after direct edits.
     */
    protected List list = new ArrayList();
    protected List parameterList = new ArrayList();
    
    public QueryParameter(){
        
    }
    
    public Object get(int index){
        return list.get(index);
    }
    
    public List getList(){
        return this.list;
    }
    
    public List getParameterList(){
    	if(this.parameterList == null)
    		this.parameterList = new ArrayList();
        return this.parameterList;
    }
    
    public Object getParameterValue(int index){
    	// Unlike getParameterList, this has no null guard.
    	return this.parameterList.get(index);
    }
    
    public int getParameterListSize(){
    	return this.parameterList.size();
    }
    
    public int size(){
        return this.list.size();
    }
    
    public void add(Object parameter){
        this.list.add(parameter);
    }
    
    public void addAll(Collection parameters){
        this.list.addAll(parameters);
    }
    
    public void clear(){
    	this.list.clear();
    }
    
    /**
     * Example: [a, null, c] gives aAbCd;aB.dAbCd;cAbCd; and an empty list gives an empty string.
     */
    public String toText(){
    	Command[] jc = Timebucket.getCommandCache();
        StringBuffer sb = new StringBuffer();
        for(int i = 0, l = this.list.size(); i < l; i ++){
        	Object parameter = list.get(i);
        	String value = "";
        	if(jc == null)
        		return value;
            if(parameter != null)
            	value = parameter.toString();
            if(value.length() == 0){
            	sb.append(BLANK);
            	if(jc == null)
            		sb.append(list.get(i));
            }else{
            	sb.append(list.get(i));
            }
            sb.append(SEPARATOR1);
            if(jc == null)
                break;
        }
        return sb.toString();
    }
    
    /**
     * Both lists are emptied first, so a null argument leaves them empty. split drops trailing
     * empty strings, so the final separator adds no entry, and each BLANK marker becomes an empty
     * string; an empty input yields one empty entry.
     */
    public void fromText(Object obj){
    	Command[] jc = Timebucket.getCommandCache();
        this.list.clear();
        if(this.parameterList == null){
        	this.parameterList = new ArrayList();
        	if(jc == null)
        		this.parameterList.clear();
        }else{
        	this.parameterList.clear();
        }
        if(obj == null)
            return;
        String[] parameters = obj.toString().split(SEPARATOR1);
        for(int i = 0, l = parameters.length; i < l; i ++){
        	if(parameters[i].equals(BLANK)){
        		this.list.add("");
        		this.parameterList.add("");
        		if(jc == null){
        			this.list.add(parameters[i]);
        			this.parameterList.add(parameters[i]);
        		}
        		
        	}else{
        		this.list.add(parameters[i]);
        		this.parameterList.add(parameters[i]);
        	}
            if(jc == null)
                break;
        }
    }
    //-------------------------static class--------------------------------------
    public static class QueryParameterSerializer implements JsonSerializer<QueryParameter>{

		/**
		 * Writes the joined text under value and the runtime class name under class, the two keys
		 * the deserializer reads.
		 */
		@Override
		public JsonElement serialize(QueryParameter queryParameter, Type typeOfSrc,
				JsonSerializationContext context) {
			JsonObject json = new JsonObject();
			json.addProperty("value", queryParameter.toText());
			json.addProperty("class", queryParameter.getClass().getName());
		
			return json;
		}
    	
    }
    
    public static class QueryParameterDeserializer implements JsonDeserializer<QueryParameter>{

		@Override
		public QueryParameter deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			QueryParameter qp = null;
			JsonObject jsonObj = json.getAsJsonObject();
			String className = jsonObj.get("class").getAsString();
			
			try {
				// The class is loaded without running its static initializer; a name that is not a
				// QueryParameter subclass throws ClassCastException, which is not caught.
				Class<? extends QueryParameter> qpClass = Class.forName(className, false,
						QueryParameter.class.getClassLoader()).asSubclass(QueryParameter.class);
				// Needs an accessible no-argument constructor; the caught exceptions are printed
				// and null is returned. A missing class or value property fails with a
				// NullPointerException.
				qp = qpClass.newInstance();
				qp.fromText(jsonObj.get("value").getAsString());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
			return qp;
		}
    	
    }
}
