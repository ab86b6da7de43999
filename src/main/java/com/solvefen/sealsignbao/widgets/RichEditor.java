/*
 * Hosts a contenteditable HTML page inside a WebView and drives it from Java by building small
 * JavaScript calls to the page's RE object. Each public setter turns its arguments into a script
 * string through quote or cssColor and hands it to exec. exec queues scripts in pending until
 * onPageFinished sets ready and runs the queue in order. Edits flow back the other way: the page's
 * input handler and RE.exec call the Bridge, which caches the HTML in contents and notifies the
 * listener on the UI thread.
 */
package com.solvefen.sealsignbao.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器：WebView 里一个 contenteditable 的页面，格式命令用 document.execCommand，
 * 内容变化经 JS 接口回调 OnTextChangeListener
 */
public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * RE.exec focuses the editor before execCommand so the command acts on the editor's selection,
     * then calls RE.callback so formatting changes reach Java as well as typed input; RE.setHtml,
     * RE.setStyle and RE.setPlaceholder do not call it.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>"
            + "html,body{margin:0;padding:0;height:100%;}"
            + "#editor{outline:0;overflow-wrap:break-word;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e;}"
            + "img{max-width:100%;}"
            + "</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script>"
            + "var RE={};"
            + "RE.editor=document.getElementById('editor');"
            + "RE.callback=function(){RichEditorBridge.onTextChange(RE.editor.innerHTML);};"
            + "RE.editor.addEventListener('input',RE.callback);"
            + "RE.exec=function(cmd,arg){RE.editor.focus();document.execCommand(cmd,false,arg);RE.callback();};"
            + "RE.setHtml=function(html){RE.editor.innerHTML=html;};"
            + "RE.insertHTML=function(html){RE.exec('insertHTML',html);};"
            + "RE.setStyle=function(name,value){RE.editor.style[name]=value;};"
            + "RE.setPlaceholder=function(text){RE.editor.setAttribute('placeholder',text);};"
            + "</script></body></html>";

    /**
     * Scripts requested while the page is still loading, kept in call order and emptied once
     * onPageFinished has run them.
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * Set by onPageFinished and never reset, so from then on exec evaluates scripts immediately.
     */
    private boolean ready = false;
    /**
     * Last known editor HTML, updated by the bridge and by setHtml; getHtml returns this cache
     * rather than querying the page, so it is an empty string until either updates it.
     */
    private String contents = "";
    private OnTextChangeListener onTextChangeListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        // The name must match RichEditorBridge as used by RE.callback in PAGE, or edits never
        // reach Java.
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                // Runs queued scripts in request order, so settings made before the load apply in
                // the sequence they were called.
                for (String js : pending) {
                    evaluate(js);
                }
                pending.clear();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    private class Bridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            // called on the JavaBridge thread
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs on this view's UI thread via post, so contents and the listener are
                    // updated there rather than on the bridge thread.
                    contents = html;
                    if (onTextChangeListener != null) {
                        onTextChangeListener.onTextChange(html);
                    }
                }
            });
        }
    }

    // runs the script now, or once the page has loaded
    private void exec(String js) {
        if (ready) {
            evaluate(js);
        } else {
            pending.add(js);
        }
    }

    private void evaluate(String js) {
        // evaluateJavascript exists from API 19; older releases run the script by loading it as a
        // javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    private static String quote(String s) {
        // JSONObject.quote yields a double-quoted, escaped literal that JavaScript accepts, so any
        // text can be embedded in a script; null becomes an empty literal.
        return JSONObject.quote(s == null ? "" : s);
    }

    private static String cssColor(int color) {
        // Converts an ARGB int to CSS rgba() with alpha scaled to 0..1: 0x80FF0000 gives
        // rgba(255,0,0,…) with alpha 128/255f, about 0.502, while a fully opaque colour gives
        // alpha 1.0.
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ","
                + (Color.alpha(color) / 255f) + ")";
    }

    private void command(String cmd, String arg) {
        // The argument is quoted, or written as a JavaScript null, so setHeading(2), for example,
        // produces RE.exec("formatBlock","<h2>");
        exec("RE.exec(" + quote(cmd) + "," + (arg == null ? "null" : quote(arg)) + ");");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setHtml(String html) {
        // Updates the cache and calls the listener directly on the caller's thread, because
        // RE.setHtml assigns innerHTML without calling RE.callback and the bridge never reports
        // this change.
        contents = html == null ? "" : html;
        exec("RE.setHtml(" + quote(contents) + ");");
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(contents);
        }
    }

    public String getHtml() {
        return contents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + quote(placeholder) + ");");
    }

    public void setEditorHeight(int px) {
        exec("RE.setStyle('minHeight'," + quote(px + "px") + ");");
    }

    public void setEditorFontSize(int px) {
        exec("RE.setStyle('fontSize'," + quote(px + "px") + ");");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setStyle('color'," + quote(cssColor(color)) + ");");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // View's constructor may call this before the fields exist
        if (pending != null) {
            // CSS padding order is top, right, bottom, left, so setPadding(1, 2, 3, 4) sends "2px
            // 3px 4px 1px".
            exec("RE.setStyle('padding'," + quote(top + "px " + right + "px " + bottom + "px " + left + "px") + ");");
        }
    }

    public void undo() {
        command("undo", null);
    }

    public void redo() {
        command("redo", null);
    }

    public void setBold() {
        command("bold", null);
    }

    public void setItalic() {
        command("italic", null);
    }

    public void setSubscript() {
        command("subscript", null);
    }

    public void setSuperscript() {
        command("superscript", null);
    }

    public void setStrikeThrough() {
        command("strikeThrough", null);
    }

    public void setUnderline() {
        command("underline", null);
    }

    public void setHeading(int heading) {
        command("formatBlock", "<h" + heading + ">");
    }

    public void setTextColor(int color) {
        command("foreColor", cssColor(color));
    }

    public void setTextBackgroundColor(int color) {
        command("hiliteColor", cssColor(color));
    }

    public void setBlockquote() {
        command("formatBlock", "<blockquote>");
    }

    public void setBullets() {
        command("insertUnorderedList", null);
    }

    public void setNumbers() {
        command("insertOrderedList", null);
    }

    public void insertTodo() {
        // The onclick copies the live checked state into the checked attribute, because the
        // innerHTML sent to the listener carries attributes but not the property.
        exec("RE.insertHTML(" + quote("<input type=\"checkbox\" onclick=\"this.checked?this.setAttribute('checked','checked'):this.removeAttribute('checked')\"/>&nbsp;") + ");");
    }

    public void insertImage(String url, String alt, int width, int height) {
        // url and alt are HTML-escaped for the attributes, then the whole tag is quoted again for
        // the script; the trailing br puts a line break after the image.
        String img = "<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\"" + TextUtils.htmlEncode(alt) + "\" width=\"" + width + "\" height=\"" + height + "\"/><br/>";
        exec("RE.insertHTML(" + quote(img) + ");");
    }

    public void setOutdent() {
        command("outdent", null);
    }

    public void setIndent() {
        command("indent", null);
    }

    public void setAlignLeft() {
        command("justifyLeft", null);
    }

    public void setAlignCenter() {
        command("justifyCenter", null);
    }

    public void setAlignRight() {
        command("justifyRight", null);
    }
}
