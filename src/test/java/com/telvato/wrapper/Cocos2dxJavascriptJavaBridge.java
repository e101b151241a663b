/*
 * Test helper standing in for the Cocos2d-x JavaScript bridge: keeps each script it is given.
 */
package com.telvato.wrapper;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String script) {
        evaluated.add(script);
    }
}
