/*
 * Groups the string keys and values used in status-tag table documents, in their individual tags
 * and in task history entries. The strings sit in nested Keys and Values holders under Table, Tag
 * and TaskHistory. Every holder has a private constructor, so none can be instantiated.
 */
package com.obmevia.sightplanlib.model.status;

public class StatusTagConstants {
    private StatusTagConstants() {}

    public static class Table {
        /**
         * Document type string that marks a status-tag table.
         */
        public static final String DOC_TYPE = "status-tag-table";

        private Table() {}

        public static class Keys {
            public final static String SCOPE = "scope";
            /**
             * Holds the same string as SCOPE, so both constants name one field.
             */
            public final static String SCOPE_ID = "scope";
            public final static String MODEL_TYPE = "model";
            /**
             * Field that holds the table's tags.
             */
            public final static String TAGS = "tags";

            private Keys() {}
        }

        public static class Values {
            /**
             * Values stored under the SCOPE key.
             */
            public final static String SCOPE_GLOBAL = "global";
            public final static String SCOPE_ORG = "organization";
            public final static String SCOPE_LOCATION = "location";
            /**
             * Values stored under the MODEL_TYPE key.
             */
            public final static String MODEL_TYPE_ASSET = "asset";
            public final static String MODEL_TYPE_PACKAGE = "package";
            public final static String MODEL_TYPE_TASK = "task";

            private Values() {}
        }
    }

    public static class Tag {
        private Tag() {}

        public static class Keys {
            /**
             * Field names within a single tag's data.
             */
            public final static String TAG_ID = "tagId";
            public final static String COLOR = "color";
            public final static String SYMBOL = "symbol";
            public final static String ACTIVE_COLOR = "activeColor";
            public final static String TEXT_COLOR = "textColor";
            public final static String DOCUMENTATION_REQUIRED = "documentationRequired";
            public final static String DEFAULT_STATUS = "defaultStatus";
            public final static String STANDARD = "standard";
            public final static String STATE = "state";
            public final static String TRANSITIONS = "transitions";
            public final static String DISPLAY_NAMES = "displayNames";
            public final static String DISPLAY_INDEX = "displayIndex";

            private Keys() {}
        }

        public static class Values {
            /**
             * Values of the SYMBOL key; StatusTagSymbol.symbolForValue turns each of these strings
             * into an enum constant.
             */
            public final static String SYMBOL_DASH = "dash";

            public final static String SYMBOL_X = "x";

            /**
             * These three map to StatusTagSymbol's PastDue, Urgent and Planned.
             */
            public final static String SYMBOL_SYNTHESIZED_URGENT = "urgent";
            public final static String SYMBOL_SYNTHESIZED_PAST_DUE = "past-due";
            public final static String SYMBOL_SYNTHESIZED_PLANNED = "planned";

            public final static String SYMBOL_HALF_CIRCLE = "half-circle";
            public final static String SYMBOL_OPEN_CIRCLE = "open-circle";
            public final static String SYMBOL_CLOSED_CIRCLE = "closed-circle";
            /**
             * symbolForValue maps this to ClosedCircle, not to BlackFilledCircle.
             */
            public final static String SYMBOL_BLACK_FILLED_CIRCLE = "black-filled-circle";

            public final static String SYMBOL_PAUSED_BARS = "paused-bars";

            /**
             * The closed state is stored as "close", so comparisons should use this constant
             * rather than a typed literal.
             */
            public final static String STATE_OPEN = "open";
            public final static String STATE_CLOSED = "close";
            public final static String STATE_ACTIVE = "active";
            public final static String STATE_INACTIVE = "inactive";

            private Values() {}
        }
    }

    public static class TaskHistory {
        private TaskHistory() {}

        public static class Keys {
            /**
             * Field names of a task history entry; PAST_DUE_DATE is the plain key "date".
             */
            public final static String TAG_ID = "tagId";
            public final static String TABLE_ID = "tableId";
            public final static String ENTRY_DATE = "entryDate";
            public final static String EXIT_DATE = "exitDate";
            public final static String STATE = "state";
            public final static String DETAILS = "details";
            public final static String DEPLOYMENT_ID = "deploymentId";
            public final static String PAST_DUE = "past-due";
            public final static String PAST_DUE_DATE = "date";
            public final static String COMPLETION = "completion";

            private Keys() {}
        }

        public static class Values {
            /**
             * The same strings as Tag.Values.STATE_OPEN and STATE_CLOSED.
             */
            public final static String STATE_OPEN = "open";
            public final static String STATE_CLOSED = "close";

            private Values() {}
        }
    }
}
