// Stand-in for AgentWeb (com.just.agentweb): not the maker's code, written from the app's callers.
// The page client the app hands to AgentWeb; it is the platform's WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
