/*
 * Connects a cloud-game SDK session (TcgSdk) to a transparent WebView overlay that sits in the SDK
 * renderer's container. Native events from TcgSdk become JavaScript calls on a page-side
 * NativeBridge object. Some of these events are also passed on to an observer supplied by the app.
 * The page calls back through the @JavascriptInterface methods, which loadUrl exposes under the
 * name "AndroidNative". Construction order matters: create builds the SDK, whose renderer
 * container supplies the WebView's context, and then setWebView configures the view and adds it to
 * that container. destroy removes the view first and then the SDK.
 */
package com.tencent.tcgsdk;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.tcgsdk.util.TimerSchedule;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Holds one SDK, one WebView and a weak reference to whichever container the constructor was
 * given. native_destroy can swap in a new SDK while the same WebView and page stay in place.
 */
public class TCGWebView {
    final String TAG = "TCGWebView";
    /**
     * Key under which native_start registers its one-second stats timer with TimerSchedule.
     */
    final String updateStatsTimer = "updateStats";
    protected TcgSdk _tcgsdk;
    /**
     * Only one of the two container references is set, by the matching constructor. Being weak,
     * they do not keep the Activity or layout alive, so create and native_destroy check for a
     * cleared referent before using them.
     */
    WeakReference<Activity> _acontainer;
    WeakReference<FrameLayout> _fcontainer;
    /**
     * Observer supplied by the app, may be null. Only some of the internal observer's events are
     * passed on to it.
     */
    TcgSdk.EventObserver _outsideCallback;
    /**
     * Internal observer handed to TcgSdk in create. It is rebuilt each time create runs.
     */
    TcgSdk.EventObserver _callback;
    protected RenderWebView _webView;
    protected boolean _nativeGamepad = false;

    /**
     * create must run before the WebView is built, because the view's context comes from
     * _tcgsdk._fullscreenRenderer._vgContainer.
     */
    public TCGWebView(Activity container, TcgSdk.EventObserver callback, boolean nativeGamepad) {
        _outsideCallback = callback;
        _nativeGamepad = nativeGamepad;
        _acontainer = new WeakReference<>(container);
        create();
        RenderWebView webview = new RenderWebView(_tcgsdk._fullscreenRenderer._vgContainer.getContext());
        setWebView(webview);
    }

    /**
     * Same order as the Activity constructor, with a FrameLayout as the host. create prefers this
     * reference when both are present.
     */
    public TCGWebView(FrameLayout fcontainer, TcgSdk.EventObserver callback, boolean nativeGamepad) {
        _outsideCallback = callback;
        _nativeGamepad = nativeGamepad;
        _fcontainer = new WeakReference<>(fcontainer);
        create();
        RenderWebView webview = new RenderWebView(_tcgsdk._fullscreenRenderer._vgContainer.getContext());
        setWebView(webview);
    }

    /**
     * Builds both observers and a new TcgSdk bound to the live container. It then wires the
     * data-channel observer and a back-reference into the SDK. Runs from each constructor and
     * again from native_destroy to rebuild the session.
     */
    public void create() {
        // Each handler turns its payload into a guarded NativeBridge call. The handlers from
        // onTouchEvent on also call the same method on _outsideCallback, while the earlier ones
        // only reach the page.
        _callback = new TcgSdk.EventObserver() {
            @Override
            public void onCursorShowStatChanged(JSONObject param) {
                TLog.d(TAG, "native onCursorShowStatChanged->" + param);
                // The payload goes to the page as a JSON string literal, not as an object. For
                // example, {"x":1} arrives as the string "{\"x\":1}", which the page must parse. A
                // null param becomes the quoted text "null". The typeof guard makes the script do
                // nothing, instead of throwing, while the page has not yet defined the handler.
                String script = "javascript:" +
                        "if(typeof(NativeBridge)!=='undefined' && " +
                        "typeof(NativeBridge.internal_onCursorShowStatChanged)==='function'" +
                        "){ NativeBridge.internal_onCursorShowStatChanged(" + JSONObject.quote(String.valueOf(param)) + ");}";
                eval(script);
            }

			@Override
			public void onDisplayRectChanged(JSONObject param) {
				TLog.d(TAG, "native onDisplayRectChanged->" + param);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onDisplayRectChange)==='function'" +
						"){ NativeBridge.internal_onDisplayRectChange(" + JSONObject.quote(String.valueOf(param)) + ");}";
				eval(script);
			}

            @Override
            public void onResolutionChanged(JSONObject param) {
                TLog.d(TAG, "native onResolutionChanged->" + param);
                String script = "javascript:" +
                        "if(typeof(NativeBridge)!=='undefined' && " +
                        "typeof(NativeBridge.internal_onResolutionChange)==='function'" +
                        "){ NativeBridge.internal_onResolutionChange(" + JSONObject.quote(String.valueOf(param)) + ");}";
                eval(script);
            }

    		@Override
    		public void onCursorImage(JSONObject param) {
    			String script = "javascript:" +
    					"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onCursorImage)==='function'" +
    					"){ NativeBridge.internal_onCursorImage(" + JSONObject.quote(String.valueOf(param)) + ");}";
    			eval(script);
    		}

			@Override
			public void onWebrtcStatChanged(int param) {
				TLog.d(TAG, "native onWebrtcStatChanged->" + param);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onWebrtcStatsChange)==='function'" +
						"){ NativeBridge.internal_onWebrtcStatsChange(" + param + ");}";
				eval(script);

			}

            @Override
            public void onTouchEvent(JSONObject param) {
                TLog.d(TAG, "native onTouchEvent->" + param);
                String script = "javascript:" +
                        "if(typeof(NativeBridge)!=='undefined' && " +
                        "typeof(NativeBridge.internal_onTouchEvent)==='function'" +
                        "){ NativeBridge.internal_onTouchEvent(" + JSONObject.quote(String.valueOf(param)) + ");}";
                eval(script);
                // eval only posts the script, so the outside observer normally runs before the
                // page handler executes.
                if (_outsideCallback != null) {
                    _outsideCallback.onTouchEvent(param);
                }
            }

            // 输入设备状态发生改变 如gamepad
            @Override
            public void onInputStatusChanged(JSONObject param) {
                TLog.d(TAG, "native onInputStatusChanged->" + param);
                String script = "javascript:" +
                    "if(typeof(NativeBridge)!=='undefined' && " +
                    "typeof(NativeBridge.internal_onInputStatusChanged)==='function'" +
                    "){ NativeBridge.internal_onInputStatusChanged(" + JSONObject.quote(String.valueOf(param)) + ");}";
                eval(script);
                if (_outsideCallback != null) {
                    _outsideCallback.onInputStatusChanged(param);
                }
            }

            @Override
            public void onInitSuccess(JSONObject result) {
                TLog.d(TAG, "native onInitSuccess->" + result);
                String script = "javascript:" +
                        "if(typeof(NativeBridge)!=='undefined' && " +
                        "typeof(NativeBridge.internal_onInitSuccess)==='function'" +
                        "){ NativeBridge.internal_onInitSuccess(" + JSONObject.quote(String.valueOf(result)) + ");}";
                eval(script);
                if (_outsideCallback != null) {
					_outsideCallback.onInitSuccess(result);
				}
			}

			@Override
			public void onConnectSuccess(JSONObject result) {
				TLog.d(TAG, "native onConnectSuccess->" + result);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onConnectSucc)==='function'" +
						"){ NativeBridge.internal_onConnectSucc(" + JSONObject.quote(String.valueOf(result)) + ");}";
				eval(script);
                if (_outsideCallback != null) {
					_outsideCallback.onConnectSuccess(result);
				}
			}

			@Override
			public void onNetworkChanged(JSONObject param) {
				TLog.d(TAG, "native onNetworkChanged->" + param);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onNetworkChange)==='function'" +
						"){ NativeBridge.internal_onNetworkChange(" + JSONObject.quote(String.valueOf(param)) + ");}";
				eval(script);
                if (_outsideCallback != null) {
					_outsideCallback.onNetworkChanged(param);
				}
			}

			@Override
			public void onWebrtcStat(JSONObject param) {
				TLog.d(TAG, "native onWebrtcStat->" + param);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onWebrtcStat)==='function'" +
						"){ NativeBridge.internal_onWebrtcStat(" + JSONObject.quote(String.valueOf(param)) + ");}";
				eval(script);
                if (_outsideCallback != null) {
					_outsideCallback.onWebrtcStat(param);
				}
			}

			@Override
			public void onDisconnected(JSONObject param) {
				TLog.d(TAG, "native onDisconnected->" + param);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onDisconnect)==='function'" +
						"){ NativeBridge.internal_onDisconnect(" + JSONObject.quote(String.valueOf(param)) + ");}";
				eval(script);
                if (_outsideCallback != null) {
					_outsideCallback.onDisconnected(param);
				}
			}

			@Override
			public void onConnectFailed(JSONObject param) {
				TLog.d(TAG, "native onConnectFailed->" + param);
				String script = "javascript:" +
						"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onConnectFail)==='function'" +
						"){ NativeBridge.internal_onConnectFail(" + JSONObject.quote(String.valueOf(param)) + ");}";
				eval(script);
                if (_outsideCallback != null) {
					_outsideCallback.onConnectFailed(param);
				}
			}
    	};

	    // Carries two quoted arguments, channel then data. It has no log line and is not passed to
	    // _outsideCallback.
	    TcgSdk.DatachannelMessageObserver _datachannelMessageOberser = new TcgSdk.DatachannelMessageObserver() {
	    	@Override
	    	public void onMessage(String channel, String data) {
	    		// channel and data come from the remote side, pass them as escaped JS string literals
	    		String script = "javascript:" +
	    				"if(typeof(NativeBridge)!=='undefined' && " +
						"typeof(NativeBridge.internal_onDatachannelMessage)==='function'" +
	    				"){ NativeBridge.internal_onDatachannelMessage(" + JSONObject.quote(String.valueOf(channel)) + "," + JSONObject.quote(String.valueOf(data)) + ");}";
	    		eval(script);
			}
		};

        // The FrameLayout reference is checked before the Activity reference. If both referents
        // are gone, no SDK is created.
        if (_fcontainer != null && _fcontainer.get() != null) {
            _tcgsdk = new TcgSdk(_fcontainer.get(), false, false, true, _callback);
        } else if (_acontainer != null && _acontainer.get() != null) {
            _tcgsdk = new TcgSdk(_acontainer.get(), false, false, true, _callback);
        }
        // On this path the observers are built but not attached. _tcgsdk stays null, which was its
        // value both on first construction and after native_destroy cleared it.
        if (_tcgsdk == null) {
            TLog.e(TAG, "fatal error, container not set");
            return;
        }
		_tcgsdk._datachannelMessageOberser = _datachannelMessageOberser;
		// Weak back-reference, so the SDK can reach this wrapper without keeping it alive.
		_tcgsdk._tcgWebview = new WeakReference<>(this);
        _tcgsdk._fullscreenRenderer._nativeEvent = false;
    }

    /**
     * The view is cleared while _tcgsdk still exists, because clearWebView needs the renderer
     * container to detach the view. Reversing these steps would leave the destroyed WebView
     * attached. The containers are dropped afterwards, so a late native_destroy finds none and
     * posts nothing.
     */
    public void destroy() {
        clearWebView();
        if (_tcgsdk != null) {
            _tcgsdk.destroy(0);
            _tcgsdk = null;
        }
        _acontainer = null;
        _fcontainer = null;
    }

    /**
     * The Boolean is appended as text. For example, true yields NativeBridge.showStatsView(true);
     * and a null argument yields showStatsView(null);.
     */
    public void showStatsView(Boolean show) {
        TLog.d(TAG, "showStatsView->" + show);
        StringBuilder code = new StringBuilder();
        code.append("showStatsView(").append(show).append(");");
        eval("javascript:" +
                "if(typeof(NativeBridge)!=='undefined' && " +
                "typeof(NativeBridge.showStatsView)==='function'" +
                "){ NativeBridge." + code + "}");
    }

    /**
     * Every native-to-page message ends here. The script is posted to the WebView's thread because
     * callers include SDK observers, timer callbacks and JavascriptInterface methods, which the
     * WebView calls on its own background thread.
     */
    public void eval(final String jsCode) {
        if (_webView == null) {
            TLog.e(TAG, "view is null, run script failed->" + jsCode);
            return;
        }
        _webView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time, because clearWebView may have run between post and
                // execution.
                if (_webView == null) {
                    TLog.w(TAG, "webview has been free");
                    return;
                }
                // API 19 and later use evaluateJavascript. There the leading "javascript:" parses
                // as a statement label, so the same string works for both branches. Older releases
                // run it as a javascript: URL.
                if (Build.VERSION.SDK_INT >= 19) {
                    _webView.evaluateJavascript(jsCode, null);
                } else {
                    _webView.loadUrl(jsCode);
                }
            }
        });
    }

    /**
     * Detaches the view from the renderer container only when that chain exists, then stops and
     * destroys the WebView. The callers are destroy and setWebView.
     */
    protected void clearWebView() {
        if (_tcgsdk != null && _tcgsdk._fullscreenRenderer != null && _tcgsdk._fullscreenRenderer._vgContainer != null) {
            _tcgsdk._fullscreenRenderer._vgContainer.removeView(_webView);
        }
        if (_webView != null) {
            _webView.stopLoading();
            _webView.getSettings().setJavaScriptEnabled(false);
            _webView.clearHistory();
            _webView.clearView();
            _webView.removeAllViews();
            try {
                _webView.destroy();
                _webView = null;
            } catch (Exception e) {
                TLog.e(TAG, e.getMessage());
            }
        }
        // Reached even if destroy threw, so the field never points at a half-destroyed view after
        // this method.
        _webView = null;
    }

    /**
     * Any current view is fully destroyed before the new one is taken. This requires _tcgsdk and
     * its renderer to exist, because layoutWebView adds the view to the renderer's container.
     */
    public void setWebView(RenderWebView webview) {
        if (_webView != null) {
            clearWebView();
        }
        _webView = webview;
        _webView.setRootClass(this);

        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setLoadsImagesAutomatically(true);
        _webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.getSettings().setAllowContentAccess(true);
        _webView.getSettings().setDefaultTextEncodingName("utf-8");
        _webView.getSettings().setAppCacheEnabled(false);
        // A transparent background lets whatever is drawn beneath the WebView in the same
        // container show through around the page's own content.
        _webView.setBackgroundColor(Color.TRANSPARENT);
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                // Returning false leaves console messages to the WebView's default handling.
                return false;
            }
        });
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                // Returning false keeps navigation inside this WebView instead of handing the URL
                // to another app.
                return false;
            }
        });
        layoutWebView();
    }

    /**
     * Sizes the view to the full display in pixels and adds it to the renderer's container. For
     * example, on a 1080x2340 display with left and top at 0, the width is 1080 and the height is
     * 2340. The explicit sizes replace the MATCH_PARENT values given to the constructor. A nonzero
     * left of 10 would give a width of 1060, since the inset is subtracted twice while the right
     * margin stays 0.
     */
    protected void layoutWebView() {
        final Resources resources = _tcgsdk._fullscreenRenderer._vgContainer.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final int w = dm.widthPixels;
        final int h = dm.heightPixels;
        int left = 0;
        int top = 0;
        int width = w - left * 2;
        int height = h - top * 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(left, top, 0, 0);
        params.width = width;
        params.height = height;
        // native_destroy calls this again after rebuilding the SDK, which re-adds the same WebView
        // to the new renderer's container.
        _tcgsdk._fullscreenRenderer._vgContainer.addView(_webView, params);
    }

    public WebView getWebview() {
        return _webView;
    }

    // public interface

    public TcgSdk getTcgSdk() {
        return _tcgsdk;
    }

    /**
     * The interface is registered before loading, because an added JavaScript object becomes
     * visible to the page from the next load. Any exception, including one from a null _webView,
     * is only logged.
     */
    public void loadUrl(String url) {
        try {
            _webView.addJavascriptInterface(this, "AndroidNative");
            _webView.loadUrl(url);
            TLog.d(TAG, "loadUrl->" + url);
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }
    }

    // native api
	@android.webkit.JavascriptInterface
	public void native_abandonAudioFocus() {
		TLog.d(TAG, "native_abandonAudioFocus");
	}

	@android.webkit.JavascriptInterface
	public void native_ackDataChannelSend(String code)
	{
		TLog.d(TAG, "native_ackChannelSend->" + code);
        if (_webView == null) {
            TLog.e(TAG, "view is null");
            return;
        }
	}

	@android.webkit.JavascriptInterface
	public void native_ackDataChannelSendRaw(String code)
	{
		TLog.d(TAG, "native_ackDataChannelSendRaw->" + code);
        if (_webView == null) {
            TLog.e(TAG, "view is null");
            return;
        }
	}

	/**
	 * Called from the page on the bridge thread, so the rebuild is posted to the UI thread through
	 * the Activity, or else through the FrameLayout. If neither container is still alive, nothing
	 * happens.
	 */
	@android.webkit.JavascriptInterface
	public void native_destroy(final int code) {
		TLog.d(TAG, "native_destroy");
        if (_webView == null) {
            TLog.e(TAG, "view is null");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TLog.w(TAG, "native_destroy running");

                // Tears down the old session with the page's code and then builds a fresh one on
                // the same container. The same WebView and page stay loaded, so the page survives
                // the restart.
                if (_tcgsdk != null && _tcgsdk._fullscreenRenderer != null) {
                    _tcgsdk._fullscreenRenderer._vgContainer.removeView(_webView);
                    _tcgsdk.destroy(code);
                    _tcgsdk = null;
                }
				create();
				layoutWebView();
            }
        };
        if (_acontainer != null && _acontainer.get() != null) {
            _acontainer.get().runOnUiThread(runnable);
        } else if (_fcontainer != null && _fcontainer.get() != null) {
            _fcontainer.get().post(runnable);
        }
	}

    /**
     * Writes the SDK flag directly on the calling thread, with no posting.
     */
    @android.webkit.JavascriptInterface
    public void native_enableRender(boolean enable) {
        TLog.d(TAG, "native_enableRender->" + enable);
        if (_webView == null) {
            return;
        }
        _tcgsdk._enableRender = enable;
    }

	@android.webkit.JavascriptInterface
	public void native_gameRestart() {
		TLog.d(TAG, "native_gameRestart");
		if (_tcgsdk != null) {
			_tcgsdk.gameRestart();
		}
	}

	@android.webkit.JavascriptInterface
	public String native_getClientSession() {
		TLog.d(TAG, "native_getClientSession");
		return null;
	}

	@android.webkit.JavascriptInterface
	public boolean native_getCursorShowStat() {
		TLog.d(TAG, "native_getCursorShowStat->"+ShowStats.instance().isCursorshowing());
		return ShowStats.instance().isCursorshowing();
	}

    @android.webkit.JavascriptInterface
    public String native_getDisplayRect() {
        TLog.d(TAG, "native_getDisplayRect");
        try{
            JSONObject obj = new JSONObject();
            obj.put("left", _tcgsdk._fullscreenRenderer._marginLeft);
            obj.put("top", _tcgsdk._fullscreenRenderer._marginTop);
            obj.put("width", _tcgsdk._fullscreenRenderer._localWidth);
            obj.put("height", _tcgsdk._fullscreenRenderer._localHeigth);
            return obj.toString();
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }
        return null;
    }

	@android.webkit.JavascriptInterface
	public float native_getMoveSensitivity() {
		TLog.d(TAG, "native_getMoveSensitivity");
		if (_tcgsdk != null) {
			return _tcgsdk.getMoveSensitivity();
		}
		return 0;
	}

	@android.webkit.JavascriptInterface
	public float native_getVolume() {
		TLog.d(TAG, "native_getVolume->");
		if (_tcgsdk != null) {
			return _tcgsdk.getVolume();
		}
		return 0;
	}

	@android.webkit.JavascriptInterface
	public Boolean native_isMobile() {
		TLog.d(TAG, "native_isMobile");
		return true;
	}

    @android.webkit.JavascriptInterface
    public void native_mouseMove(String args) {
        TLog.d(TAG, "native_mouseMove->" + args);
        if (_tcgsdk != null) {
			try {
			    org.json.JSONObject obj = new org.json.JSONObject(args);
                int seq = obj.getInt("id");
                int flag = obj.getInt("type");
                int xDelta = obj.getInt("x");
                int yDelta = obj.getInt("y");
                _tcgsdk.sendMouseMove(seq, flag, xDelta, yDelta);
			} catch (Exception e) {
			    TLog.e(TAG, e.getMessage());
            }
        }
    }

	@android.webkit.JavascriptInterface
	public void native_mouseTabletMode(boolean enable) {
		TLog.d(TAG, "native_mouseTabletMode->" + enable);
		if (_tcgsdk != null) {
			_tcgsdk.mouseTabletMode(enable);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_reportLog() {
		TLog.d(TAG, "native_reportLog");
		if (_tcgsdk != null) {
			_tcgsdk.reportLog();
		}
	}

	@android.webkit.JavascriptInterface
	public void native_requestAudioFocus() {
	}

	@android.webkit.JavascriptInterface
	public void native_resetCursorPos() {
		TLog.d(TAG, "native_resetCursorPos");
		if (_tcgsdk != null) {
			_tcgsdk.resetCursorPos();
		}
	}

	@android.webkit.JavascriptInterface
	public void native_reshapeWindow() {
		TLog.d(TAG, "native_reshapeWindow");
		if (_webView == null) {
			return;
		}
        _webView.post(new Runnable() {
            @Override
            public void run() {
                if (_tcgsdk == null || _tcgsdk._fullscreenRenderer == null) {
                    return;
                }
                _tcgsdk.reshapeWindow();
            }
        });
	}

	@android.webkit.JavascriptInterface
	public void native_sendKeyboardEvent(final int key, final boolean down) {
		TLog.d(TAG, "native_sendKeyboardEvent");
        if (_webView == null) {
            TLog.e(TAG, "view is null");
            return;
        }
        _webView.post(new Runnable() {
            @Override
            public void run() {
                if (_tcgsdk != null) {
                    _tcgsdk.sendKey(key, down);
                }
            }
        });
	}

	@android.webkit.JavascriptInterface
	public void native_sendMouseScroll(int delta) {
		TLog.d(TAG, "native_sendMouseScroll");
		if (_tcgsdk != null) {
			_tcgsdk.sendMouseScroll(delta);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_sendRawEvent(final String event) {
		TLog.d(TAG, "native_sendRawEvent->" + event);
        if (_webView == null) {
            TLog.e(TAG, "view is null");
            return;
        }
        _webView.post(new Runnable() {
            @Override
            public void run() {
                if (_tcgsdk != null) {
                    _tcgsdk.sendRawEvent(event);
                }
            }
        });
	}

	@android.webkit.JavascriptInterface
	public void native_sendSeqRawEvents(String base64Evts) {
		TLog.d(TAG, "native_sendSeqRawEvents->" + base64Evts);
		if (_tcgsdk != null) {
			_tcgsdk.sendSeqRawEvents(base64Evts);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setBaseUrl(String baseUrl) {
		TLog.d(TAG, "native_setBaseUrl->" + baseUrl);
		if (_tcgsdk != null) {
			_tcgsdk.setBaseUrl(baseUrl);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setCheckWanIP(boolean wan) {
		TLog.d(TAG, "native_setCheckWanIP->" + wan);
		if (_tcgsdk != null) {
			_tcgsdk.checkWANIP(wan);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setCursorShowStat(boolean show) {
		TLog.d(TAG, "native_setCursorShow->" + show);
		if (_tcgsdk != null) {
			_tcgsdk._fullscreenRenderer._localShowCursor = show;
			_tcgsdk._fullscreenRenderer.updateCursorShowStat();
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setDatachannelOrdered(String ordered) {
		TLog.d(TAG, "native_setDatachannelOrdered->" + ordered);
		if (_tcgsdk != null) {
			_tcgsdk.setDatachannelOrdered(ordered);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setDebugMode(boolean stat) {
		TLog.d(TAG, "native_setDebugMode->" + stat);
		if (_tcgsdk != null) {
			_tcgsdk.setDebugMode(stat);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setDefaultCursorImage(String path) {
		TLog.d(TAG, "native_setBaseUrl->" + path);
		if (_tcgsdk != null) {
			_tcgsdk.setDefaultCursorImage(path);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setKeepLastFrame(boolean keep) {
		TLog.d(TAG, "native_setKeepLastFrame->" + keep);
		if (_tcgsdk != null) {
			_tcgsdk._fullscreenRenderer._keepLastFrame = keep;
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setMetricReport(boolean enable) {
		TLog.d(TAG, "native_setMetricReport->" + enable);
		if (_tcgsdk != null) {
			_tcgsdk.setMetricReport(enable);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setMobileCursorScale(float scale) {
		TLog.d(TAG, "native_setMobileCursorScale->" + scale);
		if (_tcgsdk != null) {
			_tcgsdk._fullscreenRenderer.setCursorScale(scale);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setMouseCanLock(boolean enable) {
		TLog.d(TAG, "native_setMouseCanLock->" + enable);
	}

	@android.webkit.JavascriptInterface
	public void native_setMoveSensitivity(float sens) {
		TLog.d(TAG, "native_setMoveSensitivity" + sens);
		if (_tcgsdk != null) {
			_tcgsdk.setMoveSensitivity(sens);
		}
	}

	@android.webkit.JavascriptInterface
	public void native_setPageBackground(String hexColor) {
		TLog.d(TAG, "native_setPageBackground->" + hexColor);
		if (_tcgsdk != null) {
			_tcgsdk.setPageBackground(hexColor);
		}
    }

    @android.webkit.JavascriptInterface
    public void native_setStreamMute(boolean enable) {
        TLog.d(TAG, "native_setStreamMute->" + enable);
    }

    @android.webkit.JavascriptInterface
    public void native_setStreamProfile(String args) {
        TLog.d(TAG, "native_setStreamProfile->" + args);
        if (_tcgsdk == null) {
            return;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(args);
            // {"fps":60, "max_bitrate":10, "min_bitrate":1}
            final int fps = object.has("fps") ? object.getInt("fps") : 60;
            final int max_bitrate = object.has("max_bitrate") ? object.getInt("max_bitrate") : 10;
            final int min_bitrate = object.has("min_bitrate") ? object.getInt("min_bitrate") : 1;
            _webView.post(new Runnable() {
                @Override
                public void run() {
                    if (_tcgsdk != null) {
                        _tcgsdk.setStreamProfile(fps, max_bitrate, min_bitrate);
                    }
                }
            });
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }
    }

	@android.webkit.JavascriptInterface
	public void native_setVolume(final float volume) {
		TLog.d(TAG, "native_setVolume->" + volume);
        if (_webView == null) {
            TLog.e(TAG, "view is null");
            return;
        }
        _webView.post(new Runnable() {
            @Override
            public void run() {
                if (_tcgsdk != null) {
                    _tcgsdk.setVolume(volume);
                }
            }
        });
	}

	@android.webkit.JavascriptInterface
	public void native_start(String args) {
		TLog.d(TAG, "native_start->" + args);
        if (_webView != null) {
            _webView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        TimerSchedule.instance().setTimer(updateStatsTimer, 1000, new TimerSchedule.TimerCallback() {
            @Override
            public void onTimer(String timer, Integer count) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("width", ShowStats.instance().getRemoteVideoWidth());
                    obj.put("height", ShowStats.instance().getRemoteVideoHeight());
                    obj.put("fps", ShowStats.instance().getFps());
                    obj.put("rtt", ShowStats.instance().getRtt());
                    obj.put("delay", ShowStats.instance().getDelay());
                    obj.put("jitterBuffer", ShowStats.instance().getJitterBuffer());
                    obj.put("packetLost", ShowStats.instance().getPacketLost());
                    obj.put("nack", ShowStats.instance().getNack());
                    obj.put("serverIp", ShowStats.instance().getServerIp());
                    obj.put("loadCostTime", ShowStats.instance().getLoadCostTime());
                    obj.put("cpu", ShowStats.instance().getCpu());
                    obj.put("bitrate", ShowStats.instance().getBitrate());
                    obj.put("region", ShowStats.instance().getRegion());
                    obj.put("gpu", ShowStats.instance().getGpu());
                    obj.put("packetsReceived", ShowStats.instance().getPacketsReceived());
                    obj.put("requestId", ShowStats.instance().getRequestId());
                    obj.put("codecName", ShowStats.instance().getCodecName());

                    obj.put("googCurrentDelayMs", ShowStats.instance().getGoogCurrentDelayMs());
                    obj.put("googDecodeMs", ShowStats.instance().getGoogDecodeMs());
                    obj.put("googFirstFrameReceivedToDecodedMs", ShowStats.instance().getGoogFirstFrameReceivedToDecodedMs());
                    obj.put("googMaxDecodeMs", ShowStats.instance().getGoogMaxDecodeMs());
                    obj.put("googRenderDelayMs", ShowStats.instance().getGoogRenderDelayMs());
                    // The stats JSON is quoted once, so the page gets a single string argument.
                    String code = "internal_onStats(" + JSONObject.quote(obj.toString()) + ")";
                    String script = "javascript:" +
                            "if(typeof(NativeBridge)!=='undefined' && " +
                            "typeof(NativeBridge.internal_onStats)==='function'" +
                            "){ NativeBridge." + code + ";}";
                    eval(script);
                } catch (Exception e) {
                    TLog.e(TAG, e.getMessage());
                }
            }
        });
	}
}
