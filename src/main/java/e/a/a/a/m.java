package e.a.a.a;

import android.content.Context;

import e.a.a.a.a.b.v;

import java.io.File;

/**
 * Instances sort after the ones they depend on; annotated instances sort after unannotated ones.
 */
public abstract class m<Result> implements Comparable {
    public Context c_4;
    public f_2 a;
    public v e_4;
    public j<Result> d;
    public final e.a.a.a.a.c.i f;
    public l<Result> b = new l<>(this);

    public m() {
        // Null when the subclass has no annotation of type i; f() reports this.
        this.f = this.getClass().getAnnotation(e.a.a.a.a.c.i.class);
    }

    public boolean h() {
        return true;
    }

    public abstract String e();

    public abstract Result b();

    public void a(Result result) {
    }

    public void b(Result result) {
    }

    public void a(Context context, f_2 fabric, j<Result> callback, v idManager) {
        this.a = fabric;
        // c() and d() are called here, so any state they read must already be set.
        this.c_4 = new g_2(context, this.c(), this.d());
        this.d = callback;
        this.e_4 = idManager;
    }

    public String d() {
        // Example: if c() returns "core", the result is ".Fabric/core" where the separator is '/'.
        StringBuilder builder = new StringBuilder();
        builder.append(".Fabric").append(File.separator).append(this.c());
        return builder.toString();
    }

    public abstract String c();

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not an m.
        m another = (m) o;
        // Dependency decides first, annotation presence only breaks ties, and otherwise the result
        // is 0.
        if (this.a(another)) {
            return 1;
        } else if (another.a(this)) {
            return -1;
        } else if (this.f() && !another.f()) {
            return 1;
        } else {
            return !this.f() && another.f() ? -1 : 0;
        }
    }

    public boolean f() {
        return this.f != null;
    }

    public final void g() {
        this.b.a(this.a.e_4, new Void[]{null});
    }

    /**
     * True only when this instance is annotated and a listed class is the class of another or one
     * of its supertypes.
     */
    public boolean a(m another) {
        boolean dependency = false;
        if(this.f()) {
            Class[] dependsOn = this.f.value();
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
