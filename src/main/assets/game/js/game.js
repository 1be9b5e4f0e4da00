WebViewJavascriptBridge.callHandler('submitFromWeb', 'game.js loaded');
