/*
 * Kit is an abstract unit of work that Fabric runs. injectParameters stores the Fabric, a
 * FabricContext, the callback and the IdManager. initialize then starts the kit's single
 * InitializationTask on that Fabric's executorService. Because initialize reads fabric,
 * injectParameters must be called first. compareTo orders kits by their DependsOn annotations, so
 * that a kit sorts after the kits it names.
 */
package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;

public abstract class Kit<Result> implements Comparable {
    public Context context;
    public Fabric fabric;
    public IdManager idManager;
    public InitializationCallback<Result> initializationCallback;
    public final io.fabric.sdk.android.services.concurrency.DependsOn dependsOnAnnotation;
    /**
     * Built with the kit itself, so initialize always runs this one task instance.
     */
    public InitializationTask<Result> initializationTask = new InitializationTask<>(this);

    public Kit() {
        // Null when the subclass has no annotation of type DependsOn; hasAnnotatedDependency() reports this.
        this.dependsOnAnnotation = this.getClass().getAnnotation(io.fabric.sdk.android.services.concurrency.DependsOn.class);
    }

    public boolean onPreExecute() {
        return true;
    }

    public abstract String getVersion();

    public abstract Result doInBackground();

    public void onPostExecute(Result result) {
    }

    public void onCancelled(Result result) {
    }

    public void injectParameters(Context context, Fabric fabric, InitializationCallback<Result> callback, IdManager idManager) {
        this.fabric = fabric;
        // getIdentifier() and getPath() are called here, so any state they read must already be set.
        this.context = new FabricContext(context, this.getIdentifier(), this.getPath());
        this.initializationCallback = callback;
        this.idManager = idManager;
    }

    public String getPath() {
        // Example: if getIdentifier() returns "core", the result is ".Fabric/core" where the separator is '/'.
        StringBuilder builder = new StringBuilder();
        builder.append(".Fabric").append(File.separator).append(this.getIdentifier());
        return builder.toString();
    }

    public abstract String getIdentifier();

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not a Kit.
        Kit another = (Kit) o;
        // Example: if kit A is annotated DependsOn(B.class) and another is a B, this returns 1, so
        // A sorts after B. If neither kit names the other, kits with no annotation sort first. An
        // annotation with an empty list still counts as annotated here.
        if (this.containsAnnotatedDependency(another)) {
            return 1;
        } else if (another.containsAnnotatedDependency(this)) {
            return -1;
        } else if (this.hasAnnotatedDependency() && !another.hasAnnotatedDependency()) {
            return 1;
        } else {
            return !this.hasAnnotatedDependency() && another.hasAnnotatedDependency() ? -1 : 0;
        }
    }

    public boolean hasAnnotatedDependency() {
        return this.dependsOnAnnotation != null;
    }

    /**
     * Precondition: injectParameters has run, otherwise fabric is null and this throws.
     */
    public final void initialize() {
        this.initializationTask.executeOnExecutor(this.fabric.executorService, new Void[]{null});
    }

    /**
     * Answers true on the first class in value() that another's class extends or implements;
     * answers false when there is no annotation or no class matches.
     */
    public boolean containsAnnotatedDependency(Kit another) {
        boolean dependency = false;
        if(this.hasAnnotatedDependency()) {
            Class[] dependsOn = this.dependsOnAnnotation.value();
            int length = dependsOn.length;
            int count = 0;

            while(true) {
                if(count >= length) {
                    break;
                }

                Class clazz = dependsOn[count];
                if(clazz.isAssignableFrom(another.getClass())) {
                    dependency = true;
                    break;
                }
                count++;
            }
        }

        return dependency;
    }
}
