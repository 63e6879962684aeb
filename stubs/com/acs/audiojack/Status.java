// Stand-in for the ACS audio-jack reader SDK (com.acs.audiojack): not the maker's code, written from the app's callers.
package com.acs.audiojack;

public class Status {
}
