package com.fenbetix.util;

import com.belvario.util.IntDeque;

/**
 * A stack of ints, kept at the back of an IntDeque.
 */
public class IntStack extends IntDeque
{
	public void push(int value)
	{
		add(value);
	}

	public int pop()
	{
		return popBack();
	}

	public void clear()
	{
		clean();
	}
}
