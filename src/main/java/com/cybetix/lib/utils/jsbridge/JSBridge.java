package com.cybetix.lib.utils.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import bubble.ads.AdLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets a local page call a registered module's static methods: the page's
 * window[protocol].call(module, method, param) sends prompt("protocol://module/method?param"),
 * and the method's return value becomes the prompt's answer.
 */
public class JSBridge {

  /**
   * One config shared by every WebView. setProtocol and registerModule must run before injectJs or
   * callJsPrompt.
   */
  private static final Config CONFIG = new Config();

  public static Config getConfig() {
    return CONFIG;
  }

  /** The protocol and the modules registered under their names. */
  public static class Config {

    private String protocol;
    private final Map<String, Class<? extends JsModule>> modules = new HashMap<>();

    public Config setProtocol(String protocol) {
      this.protocol = protocol;
      return this;
    }

    public Config registerModule(Class<? extends JsModule> module) {
      try {
        // An instance is built only to read its name, because calls later go to static methods. A
        // second module with the same name replaces the first.
        modules.put(module.getDeclaredConstructor().newInstance().getModuleName(), module);
      } catch (ReflectiveOperationException e) {
        // A module that cannot be built with no arguments is logged and left unregistered.
        AdLog.error("jsbridge register " + module.getName(), e);
      }
      return this;
    }
  }

  /** Gives the page its window[protocol] object, then calls its onBridgeReady() if it has one. */
  public static void injectJs(WebView view) {
    String p = CONFIG.protocol;
    view.loadUrl("javascript:window['" + p + "']={call:function(m,f,a){return prompt('" + p
        + "://'+m+'/'+f+'?'+(a==null?'':encodeURIComponent(a)));}};"
        + "if(window.onBridgeReady){onBridgeReady();}");
  }

  /**
   * Runs the module method that the message names; "" for a void method, a message of another
   * protocol or an unknown module or method.
   */
  public static String callJsPrompt(Activity activity, WebView view, String message) {
    if (message == null || !message.startsWith(CONFIG.protocol + "://")) {
      return "";
    }
    Uri uri = Uri.parse(message);
    Class<? extends JsModule> module = CONFIG.modules.get(uri.getHost());
    if (module == null) {
      return "";
    }
    // All slashes are removed, so the path "/a/b" names the method "ab".
    String name = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
    // getQuery() decodes what the page encoded with encodeURIComponent.
    String param = uri.getQuery() == null ? "" : uri.getQuery();
    for (Method method : module.getMethods()) {
      // Only methods with two parameters match. Same-named ones are tried in order, and the first
      // that runs returns.
      if (method.getName().equals(name) && method.getParameterCount() == 2) {
        try {
          Object result = method.invoke(null, activity, param);
          return result == null ? "" : result.toString();
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
          AdLog.error("jsbridge " + message, e);
        }
      }
    }
    return "";
  }
}
