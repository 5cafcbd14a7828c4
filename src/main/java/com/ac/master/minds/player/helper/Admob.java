/*
 * Declares an empty public class with no fields or methods.
 */
package com.ac.master.minds.player.helper;

public class Admob {
}
