/*
 * Declares an empty public class with no members of its own.
 */
package com.fenbetix.app.mibbrowser.watch;

public class WatchSupport
{
}
