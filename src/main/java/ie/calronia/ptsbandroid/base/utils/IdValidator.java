package ie.calronia.ptsbandroid.base.utils;

import android.text.TextUtils;

public abstract class IdValidator {

	/**
	 * Maps A=1 to Z=26. Any other character, including lowercase, gives -1, which is why the
	 * caller uppercases first.
	 */
	private static int letterToNumber(char c) {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c) != -1
			? "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c) + 1
			: -1;
	}

	/**
	 * Validates an Irish pps number.
	 *
	 * @param ppsn the pps number to validate consisting of 7 digits followed by one or two letters.
	 * @return true if the pps number is valid
	 */
	public static boolean isValidPpsNumber(String ppsn) {
		// Must be 7 digits, a check letter at index 7 and an optional ninth character.
		if(ppsn == null || ppsn.length() < 8 || ppsn.length() > 9)
			return false;

		ppsn = ppsn.toUpperCase();
		int total = 0;
		int tmp;

		tmp = Character.digit(ppsn.charAt(0), 10);
		if (tmp == -1) {
			return false;
		}
		// The seven digits are weighted 8 down to 2.
		total = total + (tmp * 8);

		tmp = Character.digit(ppsn.charAt(1), 10);
		if (tmp == -1) {
			return false;
		}
		total = total + (tmp * 7);


		tmp = Character.digit(ppsn.charAt(2), 10);
		if (tmp == -1) {
			return false;
		}
		total = total + (tmp * 6);

		tmp = Character.digit(ppsn.charAt(3), 10);
		if (tmp == -1) {
			return false;
		}
		total = total + (tmp * 5);

		tmp = Character.digit(ppsn.charAt(4), 10);
		if (tmp == -1) {
			return false;
		}
		total = total + (tmp * 4);
		tmp = Character.digit(ppsn.charAt(5), 10);
		if (tmp == -1) {
			return false;
		}
		total = total + (tmp * 3);

		tmp = Character.digit(ppsn.charAt(6), 10);
		if (tmp == -1) {
			return false;
		}
		total = total + (tmp * 2);

		// Optional ninth character
		if (ppsn.length() == 9) {
			// A ninth character of W or a space counts as 0. Otherwise its letter value is
			// weighted 9.
			tmp = (ppsn.charAt(8) == 'W' || ppsn.charAt(8) == ' ') ?
					0 : letterToNumber(ppsn.charAt(8));
			if (tmp == -1) {
				return false;
			}
			total = total + (tmp * 9);
		}

		char checkletter;
		// A remainder of 1 to 22 maps to A to V. For example, "1234567" totals 112, and 112 % 23 =
		// 20 gives "1234567T". Adding a ninth "A" gives 121 % 23 = 6, so "1234567FA".
		if (total % 23 == 0)
			checkletter = 'W';	// W has been defined as the check letter when the division results in a remainder of 0
		else
			checkletter = numberToCheckLetter(total % 23);

		return ppsn.charAt(7) == checkletter;
	}

	private static char numberToCheckLetter(int number) {
		return (char)('A' + number -1);
	}

	/**
	 * Checks if a string is valid against the luhn algorithm
	 * @param cardnumber the digits to check
	 * @return true if cardnumber is valid
	 */
	public static boolean isLuhnValid(String cardnumber) {
		if (TextUtils.isEmpty(cardnumber)) {
			return false;
		}

		// Walks right to left, doubling every second digit, starting from the one before the last.
		int sumOfDigits = 0, len = cardnumber.length() - 1;
		boolean multiply2 = false;
		try {
			while (len >= 0) {
				// Any non-digit character throws here and leads to false.
				int multiplier = Integer.parseInt(cardnumber.substring(len, len + 1));
				multiplier = multiplier * (multiply2 ? 2 : 1);
				if (multiplier > 9)
					multiplier = (multiplier % 10) + 1;
				sumOfDigits += multiplier;
				multiply2 = !multiply2;
				len--;
			}
			return !(sumOfDigits % 10 != 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
