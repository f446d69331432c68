/*
 * Builds a layer of five Sprit pieces in one row, each 60 units wide.
 */
package com.ralreno;

import com.wiyun.engine.nodes.Layer;

public class DaojuLayer extends Layer {

	float w = 60;
	GameManager g;

	public DaojuLayer(GameManager g) {
		this.g = g;
		
		for(int i = 0; i < Constant.slWidth; i++){
			// posx runs 6, 12, 18, 24, 30. For example, 12 gives index 11 and x = (12 % 5) * 110 -
			// 60 = 160.
			addMagicSprite((Constant.slWidth+1)+i+i*Constant.slWidth);
		}
	}

	void addMagicSprite(int posx) {

		Sprit s = new Sprit((posx-1), null,g);
		s.setBox(w);
		s.setContentSize(w, w);
		s.setPiece(posx);
		s.setPosition((posx % Constant.slWidth) * (w + 50) - w,0);
		
		s.setAutoFit(true);
		s.autoRelease();
		s.setSelect(false);
		addChild(s);

	}
}
