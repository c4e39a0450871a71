/*
 * Holds one MIB object's name, type, syntax and description; toString prints all but the
 * description.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MibObject implements Serializable {
   protected String _name;
   protected String _type;
   protected SyntaxDescriptor _syntax;
   protected String _description;

   @Override
   public String toString() {
      return "syntax=" + this._syntax + "; name=" + this._name + "; type=" + this._type;
   }
}
