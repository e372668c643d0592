package com.app.model.form;

import java.io.Serializable;

/**
 * Parameters handed to an activity when it is started.
 */
public class Form implements Serializable {
}
