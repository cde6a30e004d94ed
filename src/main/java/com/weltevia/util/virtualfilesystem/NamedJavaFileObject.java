/*
 * Wraps a JavaFileObject and forwards every call to it, adding only a fixed qualified name given
 * at construction.
 */
package com.weltevia.util.virtualfilesystem;

import javax.tools.ForwardingJavaFileObject;
import javax.tools.JavaFileObject;

class NamedJavaFileObject extends ForwardingJavaFileObject
{
	private final String qualifiedName;
	
	public String getQualifiedName()
	{
		return qualifiedName;
	}
	
	public NamedJavaFileObject(JavaFileObject fileObject, String name)
	{
		super(fileObject);
		this.qualifiedName = name;
	}
}
