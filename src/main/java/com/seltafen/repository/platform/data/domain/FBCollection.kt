package com.seltafen.repository.platform.data.domain

/** The server's collections and the paths of their documents. */
object FBCollection {
    /**
     * Every id is placed in a path as a single segment. It must hold no "/", or the path would
     * name a different document or collection.
     */
    object Users {
        fun getDocPath(userId: String) = "users/$userId"
    }

    object Trainers {
        fun getDocPath(trainerId: String) = "trainers/$trainerId"
    }

    object Plans {
        fun getDocPath(planId: String) = "plans/$planId"
    }

    /** A plan's weeks, numbered from 0. */
    object PlanWeeks {
        /**
         * week is written in decimal, so week 0 is the document "0" and week 12 is "12".
         */
        fun getDocPath(planId: String, week: Int) = "plans/$planId/weeks/$week"
    }

    object MealPlans {
        fun getDocPath(mealPlanId: String) = "meal_plans/$mealPlanId"
    }

    /** A user's food log of one day. */
    object UserDayWise {
        /**
         * date is used as the document id exactly as given, so its format must match the stored
         * documents' ids.
         */
        fun getDocPath(userId: String, date: String) = "users/$userId/dayWise/$date"
    }

    /** Documents that sum up a plan's data, e.g. [ConstantDocIds.AGGREGATE_OD_WORKOUT]. */
    object PlanAggregate {
        fun getDocPath(planId: String, docId: String) = "plans/$planId/aggregate/$docId"
    }

    object Workouts {
        fun getDocPath(workoutId: String) = "workouts/$workoutId"
    }

    object Exercises {
        fun getDocPath(exerciseId: String) = "exercises/$exerciseId"
    }

    /** A user's workout logs of one day and workout. */
    object UserWorkoutDayWise {
        fun getDocPath(userId: String, dayWiseId: String) = "users/$userId/workoutDayWise/$dayWiseId"
        /**
         * This is the collection that holds getDocPath's documents. Its path has three segments,
         * an odd count, which Firestore requires of a collection; a document path has an even
         * count.
         */
        fun getCollectionPath(userId: String) = "users/$userId/workoutDayWise"
    }

    /** A user's app data, e.g. [ConstantDocIds.EXERCISE_INFO]. */
    object UserAppInfo {
        fun getDocPath(userId: String, docId: String) = "users/$userId/appInfo/$docId"
    }

    /** Documents that sum up a user's data, e.g. [ConstantDocIds.AGGREGATE_EXERCISES]. */
    object UserAggregate {
        fun getDocPath(userId: String, docId: String) = "users/$userId/aggregate/$docId"
    }

    /** The chat groups a user is part of, with the user's mute setting for each. */
    object GroupPartOf {
        /**
         * This sits at the top level keyed by user id, not under users/{userId}.
         */
        fun getDocPath(userId: String) = "group_part_of/$userId"
    }

    /** A chat group's name, description and picture. */
    object ChatGroups {
        fun getDocPath(groupId: String) = "chat_groups/$groupId"
    }

    /** A chat group's messages. */
    object GroupChats {
        fun getDocPath(groupId: String) = "group_chats/$groupId"
    }

    /** A user's explore page of one tab, by the tab's key: its sections; or [ConstantDocIds.EXPLORE_BOOKMARKS]. */
    object UserExplore {
        fun getDocPath(userId: String, tabKey: String) = "users/$userId/explore/$tabKey"
    }

    /** A user's progress data, e.g. [ConstantDocIds.GOALS]. */
    object UserProgress {
        fun getDocPath(userId: String, docId: String) = "users/$userId/progress/$docId"
    }

    /** A user's check-ins, one document a check-in day. */
    object UserCheckIns {
        /**
         * A collection path, with an odd segment count, so all check-ins can be listed rather than
         * one document read.
         */
        fun getCollectionPath(userId: String) = "users/$userId/checkIns"
    }
}
