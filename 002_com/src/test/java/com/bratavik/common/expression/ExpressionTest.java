package com.bratavik.common.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import gnu.jel.CompilationException;

class ExpressionTest
{
	@Test
	void calculatesWithTheCurrentVariableValues() throws Throwable
	{
		Expression expr = new Expression("inUse", " used * 100 / size ", "");
		VarInfo used = new VarInfo("used", ".1.3.6.1.2.1.25.2.3.1.6.1");
		VarInfo size = new VarInfo("size", ".1.3.6.1.2.1.25.2.3.1.5.1");
		expr.addVar(used);
		expr.addVar(size);
		used.setOidValue(25);
		size.setOidValue(200);
		assertEquals(12.5, expr.getResult());
		used.setOidValue(50);
		assertEquals(25.0, expr.getResult());
		assertEquals(16.0, new Expression("p", "pow(2, 4)", "").getResult());
		assertThrows(CompilationException.class, () -> new Expression("x", "unknown * 2", "").getResult());
	}
}
