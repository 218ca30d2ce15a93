package egame.terminal.sdk.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a column. The flags are the strings "true" or "false", as EntityMapper reads
 * them; a String field's type is "text" or (var)char(n).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String type() default "text";

    String defaultValue() default "";

    String primaryKey() default "false";

    String autoIncrement() default "false";

    String compositePrimaryKey() default "false";

    String notNull() default "false";

    String unique() default "false";
}
