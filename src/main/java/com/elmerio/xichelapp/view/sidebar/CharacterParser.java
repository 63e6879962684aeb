package com.elmerio.xichelapp.view.sidebar;

/**
 * Chinese-to-pinyin helper of the brand lists. The lists sort by the initials the server sends,
 * so no conversion member is called.
 */
public class CharacterParser {

    public CharacterParser() {
    }
}
