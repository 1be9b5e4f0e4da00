document.addEventListener('WebViewJavascriptBridgeReady', function () {
    WebViewJavascriptBridge.callHandler('submitFromWeb', 'game.js loaded');
});
