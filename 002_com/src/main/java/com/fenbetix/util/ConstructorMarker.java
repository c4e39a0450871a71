/*
 * Empty class that serves as a parameter type in the linked iterator constructors; callers here
 * pass null.
 */
package com.fenbetix.util;

class ConstructorMarker
{

}
