package com.solvefen.sealsignbao.utils;

/**
 * 文件工具占位：DownloadPdf 只创建它，没有成员被使用
 */
public class FileUs {
}
