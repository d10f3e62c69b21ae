/*
 * Declares a class with no fields or methods.
 */
package com.obranex.ethanol.fragments;

public class AddRemoveFragment {

}
