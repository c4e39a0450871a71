/*
 * A serializable boolean holder whose value can change after creation, false by default.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MutableBoolean implements Serializable
	{
		/**
		 * These are shared: setValue on either changes it for all holders.
		 */
		public static final MutableBoolean TRUE = new MutableBoolean(true);
		public static final MutableBoolean FALSE = new MutableBoolean(false);

		private boolean _value;

		public MutableBoolean()
			{
			}

		public MutableBoolean(boolean value)
			{
				_value = value;
			}

		public void setValue(boolean value)
			{
				_value = value;
			}

		public boolean getValue()
			{
				return _value;
			}

	}
