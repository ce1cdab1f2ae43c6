/*
 * Unchecked exception that only forwards its detail message to RuntimeException.
 */
package com.briratec.kandian.common.widget.nineoldandroids.util;

public class NoSuchPropertyException extends RuntimeException {
	public NoSuchPropertyException(String detailMessage) {
		super(detailMessage);
	}
}
