package com.lanveria.boyaaad.adapter;

/**
 * Empty outer holder type; the row holders are declared as separate classes next to it.
 */
public class LanveriaViewHolder {
	
}
