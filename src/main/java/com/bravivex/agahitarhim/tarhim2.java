/*
 * Differs from tarhim1 only in returning the tarhim2 layout resource.
 */
package com.bravivex.agahitarhim;

/**
 * Second template: the editor of tarhim1 on its own layout.
 */
public class tarhim2 extends tarhim1 {

	@Override
	protected int layout() {
		return R.layout.tarhim2;
	}
}
