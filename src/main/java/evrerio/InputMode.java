/*
 * Lists the input kinds: number, text, visible text, web text and none.
 */
package evrerio;

public enum InputMode {

    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB,
    NULL;
}
