// Stand-in for the engine's Label: holds its text and font size.
package com.wiyun.engine.nodes;

public class Label extends Node {
	String text;
	float fontSize;

	public static Label make(String text, float fontSize) {
		Label l = new Label();
		l.text = text;
		l.fontSize = fontSize;
		return l;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
