// Stand-in for the Getui push SDK (com.igexin): not the maker's code, written from the app's callers.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
