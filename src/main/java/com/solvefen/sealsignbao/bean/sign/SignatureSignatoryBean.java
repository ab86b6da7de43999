/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.io.Serializable;

public class SignatureSignatoryBean implements Serializable {
}
