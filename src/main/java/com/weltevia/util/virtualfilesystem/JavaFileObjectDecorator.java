/*
 * Wraps a JavaFileObject with a FileType tag. The FileObject methods come from
 * FileObjectDecorator, including its jar URI rewriting, while getKind and isNameCompatible forward
 * to the wrapped object.
 */
package com.weltevia.util.virtualfilesystem;

import javax.lang.model.element.Modifier;
import javax.lang.model.element.NestingKind;
import javax.tools.JavaFileObject;

/**
 * A wrapper with dual purpose of giving back a custom JavaFileObject-derived
 * type and implementing the actual delegated methods.
 */
class JavaFileObjectDecorator extends FileObjectDecorator implements JavaFileObject {
    public JavaFileObjectDecorator(JavaFileObject delegate, FileType type) {
        super(delegate, type);
    }

    @Override
    public JavaFileObject getFileObject() {
        // The cast holds because this class's constructor only accepts a JavaFileObject as the
        // delegate.
        return (JavaFileObject) super.getFileObject();
    }

    @Override
    public Modifier getAccessLevel() {
        return null;
    }

    @Override
    public NestingKind getNestingKind() {
        return null;
    }

    @Override
    public Kind getKind() {
        return getFileObject().getKind();
    }

    @Override
    public boolean isNameCompatible(String simpleName, Kind kind) {
        return getFileObject().isNameCompatible(simpleName, kind);
    }
}
