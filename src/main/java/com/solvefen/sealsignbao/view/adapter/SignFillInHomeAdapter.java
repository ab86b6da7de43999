/*
 * Declares an empty public class with no fields or methods.
 */
package com.solvefen.sealsignbao.view.adapter;

public class SignFillInHomeAdapter {

}
