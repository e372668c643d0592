package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A language option that keeps its selected state for the source side and the target side apart.
 */
public class Language extends BaseProtocol {
	private String code;
	private String name;
	private boolean isFormSelected = false;
	private boolean isToSelected=false;

	/**
	 * When from is true this reads the source flag, otherwise the target flag.
	 */
	public boolean isSelected(boolean from) {
		return from?isFormSelected:isToSelected;
	}

	/**
	 * The second parameter is the new value for whichever side from picks.
	 */
	public void setSelected(boolean from, boolean selected) {
		if(from){
			this.isFormSelected =selected;
		}else {
			this.isToSelected=selected;
		}
	}

	public boolean isFormSelected() {
		return isFormSelected;
	}

	public void setFormSelected(boolean formSelected) {
		isFormSelected = formSelected;
	}

	public boolean isToSelected() {
		return isToSelected;
	}

	public void setToSelected(boolean toSelected) {
		isToSelected = toSelected;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
