/*
 * Empty marker type; NodeComparator takes one in its package-visible constructor.
 */
package com.fenbetix.util;

class AccessTag {
}
