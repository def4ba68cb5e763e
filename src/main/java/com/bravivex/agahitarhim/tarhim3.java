/*
 * Differs from tarhim1 only in returning the tarhim3 layout resource.
 */
package com.bravivex.agahitarhim;

/**
 * Third template: the editor of tarhim1 on its own layout.
 */
public class tarhim3 extends tarhim1 {

	@Override
	protected int layout() {
		return R.layout.tarhim3;
	}
}
