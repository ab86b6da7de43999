/*
 * Empty type with no fields, constructors or methods of its own.
 */
package com.solvefen.sealsignbao.bean.sign;

public class SignUser {
}
