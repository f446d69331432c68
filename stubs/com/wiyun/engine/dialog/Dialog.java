// Stand-in for the engine's Dialog (only declared as a field type by the game).
package com.wiyun.engine.dialog;

public class Dialog {
}
