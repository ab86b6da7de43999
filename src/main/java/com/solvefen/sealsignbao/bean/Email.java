/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package com.solvefen.sealsignbao.bean;

import java.io.Serializable;

public class Email implements Serializable {
}
