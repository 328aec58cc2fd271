package org.evdevel.nddtx.entity;

/**
 * Bag counts of items 1..7 (countN is item N). Filled from the server's "bag" object by
 * Tools.getObjectByMap, so each countN has a public field and setter.
 */
public class BagInfo {

	public int count1;
	public int count2;
	public int count3;
	public int count4;
	public int count5;
	public int count6;
	public int count7;

	public int getCount1() {
		return count1;
	}
	public void setCount1(int count1) {
		this.count1 = count1;
	}
	public int getCount2() {
		return count2;
	}
	public void setCount2(int count2) {
		this.count2 = count2;
	}
	public int getCount3() {
		return count3;
	}
	public void setCount3(int count3) {
		this.count3 = count3;
	}
	public int getCount4() {
		return count4;
	}
	public void setCount4(int count4) {
		this.count4 = count4;
	}
	public int getCount5() {
		return count5;
	}
	public void setCount5(int count5) {
		this.count5 = count5;
	}
	public int getCount6() {
		return count6;
	}
	public void setCount6(int count6) {
		this.count6 = count6;
	}
	public int getCount7() {
		return count7;
	}
	public void setCount7(int count7) {
		this.count7 = count7;
	}

	/**
	 * Count of item id; 0 for ids the bag does not hold (such as 8, 9).
	 */
	public int getItemCount(int id) {
		switch (id) {
		case 1:
			return count1;
		case 2:
			return count2;
		case 3:
			return count3;
		case 4:
			return count4;
		case 5:
			return count5;
		case 6:
			return count6;
		case 7:
			return count7;
		default:
			return 0;
		}
	}

	/**
	 * Sets the count of item id; other ids are ignored.
	 */
	public void setCount(int id, int count) {
		switch (id) {
		case 1:
			count1 = count;
			break;
		case 2:
			count2 = count;
			break;
		case 3:
			count3 = count;
			break;
		case 4:
			count4 = count;
			break;
		case 5:
			count5 = count;
			break;
		case 6:
			count6 = count;
			break;
		case 7:
			count7 = count;
			break;
		default:
			break;
		}
	}

	/**
	 * Adds delta (negative to spend) to the count of item id.
	 */
	public void changeQuantities(int id, int delta) {
		setCount(id, getItemCount(id) + delta);
	}
}
