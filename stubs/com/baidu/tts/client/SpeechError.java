// Stand-in for the Baidu TTS SDK (com.baidu.tts): not the maker's code, written from the app's callers.
package com.baidu.tts.client;

public class SpeechError {
}
