/*
 * Holds one mutable double amount that callers read and overwrite directly.
 */
package com.beldalin.gps.person.wallet;

class AmountHolder {
	double amount;

	AmountHolder(double amount) {
		this.amount = amount;
	}
}
