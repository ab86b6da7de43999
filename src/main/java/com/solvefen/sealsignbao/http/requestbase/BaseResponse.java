package com.solvefen.sealsignbao.http.requestbase;

import java.io.Serializable;

/**
 * 不关心内容的 data（只判断 code 的接口）
 */
public class BaseResponse implements Serializable {
}
