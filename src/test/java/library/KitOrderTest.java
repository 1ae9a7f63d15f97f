/*
 * Checks how Fabric kits compare. A kit compares greater than a kit it names in @DependsOn. An
 * annotated kit compares greater than an unannotated one. Two kits with no dependency between them
 * and the same annotation state compare equal.
 */
package library;

import static org.junit.Assert.assertEquals;

import io.fabric.sdk.android.services.concurrency.DependsOn;

import org.junit.Test;

public class KitOrderTest {
    /**
     * Minimal kit; each subclass's identifier is its own simple class name.
     */
    static class Kit extends io.fabric.sdk.android.Kit<Void> {
        @Override public String getVersion() { return "1"; }
        @Override public Void doInBackground() { return null; }
        @Override public String getIdentifier() { return getClass().getSimpleName(); }
    }

    static class Core extends Kit {}

    static class Other extends Kit {}

    @DependsOn(Core.class) static class Answers extends Kit {}

    @DependsOn({}) static class Beta extends Kit {}

    @DependsOn(Beta.class) static class Report extends Kit {}

    @Test
    public void kitsSortAfterWhatTheyDependOnThenAnnotatedLast() {
        Kit core = new Core(), answers = new Answers(), beta = new Beta(), report = new Report();
        assertEquals(1, answers.compareTo(core));
        assertEquals(-1, core.compareTo(answers));
        assertEquals(1, report.compareTo(beta));
        assertEquals(-1, beta.compareTo(report));
        assertEquals(1, beta.compareTo(core));
        assertEquals(-1, core.compareTo(beta));
        // Both are annotated and neither names the other, so they tie.
        assertEquals(0, answers.compareTo(beta));
        // Neither is annotated, so unrelated plain kits tie too.
        assertEquals(0, core.compareTo(new Other()));
    }
}
